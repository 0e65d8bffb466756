package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in only: the mediation server that ConfigClient and AdEventLogger talk to, a plain HTTP
 * server on 127.0.0.1 (no Android needed). One JSON file configures it: "apps" maps an appId to
 * its {"thirdIdMap": {sdkId: app key}}, and "positions" maps a positionId to its channelStatus,
 * sdkCallType and positionSetList. It answers /sets/init?appId= and /sets/v1/position?positionId=
 * with {"code":1,"msg":"","data":Base64 of the JSON}, an unknown id with code 0 and a msg, and
 * prints each /report/event and /report/reward it gets, one line each.
 */
public final class MediationServer {

    private final JSONObject apps;
    private final JSONObject positions;
    private final HttpServer server;
    /** The reports received, as printed: "event positionId=... sdkId=..." or "reward ...". */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    /** Serves config on 127.0.0.1 at port, or at a free port when port is 0. */
    public MediationServer(Path config, int port) throws IOException {
        JSONObject json = JSON.parseObject(new String(Files.readAllBytes(config), StandardCharsets.UTF_8));
        apps = json.getJSONObject("apps");
        positions = json.getJSONObject("positions");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for ConfigClient.serverUrl. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        switch (path) {
            case "/sets/init": {
                String appId = query.get("appId");
                JSONObject app = appId == null ? null : apps.getJSONObject(appId);
                if (app == null) {
                    body = answer(0, "unknown appId: " + appId, "");
                } else {
                    Map<String, Object> init = new LinkedHashMap<>();
                    init.put("init", true);
                    init.put("thirdIdMap", app.getJSONObject("thirdIdMap"));
                    body = answer(1, "", JSON.toJSONString(init));
                }
                break;
            }
            case "/sets/v1/position": {
                String positionId = query.get("positionId");
                JSONObject position = positionId == null ? null : positions.getJSONObject(positionId);
                body = position == null ? answer(0, "unknown positionId: " + positionId, "")
                        : answer(1, "", position.toJSONString());
                break;
            }
            case "/report/event":
            case "/report/reward": {
                StringBuilder line = new StringBuilder(path.substring("/report/".length()));
                for (Map.Entry<String, String> entry : query.entrySet()) {
                    line.append(' ').append(entry.getKey()).append('=').append(entry.getValue());
                }
                System.out.println(line);
                reports.add(line.toString());
                body = answer(1, "", "");
                break;
            }
            default:
                status = 404;
                body = answer(0, "unknown path: " + path, "");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The envelope; data is Base64 of its UTF-8 text. */
    private static String answer(int code, String msg, String data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8)));
        return JSON.toJSONString(answer);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** args: the config file, then the port (default 0, a free one). Runs until stopped. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: standin.MediationServer <config.json> [port]");
            System.exit(2);
        }
        MediationServer server = new MediationServer(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("mediation server at " + server.getUrl());
    }
}
