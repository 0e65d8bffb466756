package com.mirinor.ad_lib.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the mediation server: an HTTP GET of serverUrl plus a path and query, run off the main
 * thread, whose JSON answer reaches the callback on the main thread.
 */
public class ConfigClient {

    /**
     * The mediation server's address, e.g. "http://127.0.0.1:8080", set by the app before init.
     * While it is empty every request ends in onFailure.
     */
    public static String serverUrl = "";

    private static final int TIMEOUT_MS = 10000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ConfigClient");
        thread.setDaemon(true);
        return thread;
    });

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The application context that init kept, or null before init. */
    public static Context getContext() {
        return appContext;
    }

    public static void request(Context context, final ConfigCallback callback, final String pathAndQuery) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                final Map<String, Object> respMap = JSON.parseObject(get(serverUrl + pathAndQuery), Map.class);
                if (respMap == null) {
                    throw new IOException("empty answer");
                }
                main.post(() -> callback.onSuccess(respMap));
            } catch (Exception e) {
                final String error = e.toString();
                main.post(() -> callback.onFailure(error));
            }
        });
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
