/*
 * Runs ConfigClient and AdEventLogger against a MediationServer serving mediation-sample.json on a
 * free port. setUp points ConfigClient.serverUrl at that server before ConfigClient.init, and
 * tearDown stops the server and clears the URL. request stores whichever callback arrives on the
 * main thread while it polls and idles the main looper. The tests check the response code, the
 * decoded position config, the failure path and the report lines the server records.
 */
package com.mirinor.ad_lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.ad_lib.util.ResponseDecoder;
import com.mirinor.mob.utils.ValueUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import standin.MediationServer;

/** Jobs 1 and 16: ConfigClient and AdEventLogger against the stand-in mediation server. */
@RunWith(RobolectricTestRunner.class)
public class ConfigClientTest {

    private static final Path SAMPLE = Paths.get("stubs/mediation-sample.json");

    private MediationServer server;
    private Context context;
    private Map<String, Object> success;
    private String failure;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, which getUrl then carries.
        server = new MediationServer(SAMPLE, 0);
        ConfigClient.serverUrl = server.getUrl();
        context = RuntimeEnvironment.getApplication();
        ConfigClient.init(context);
    }

    @After
    public void tearDown() {
        server.stop();
        ConfigClient.serverUrl = "";
    }

    /** Requests and waits until a callback has arrived on the main thread. */
    private void request(String pathAndQuery) throws InterruptedException {
        // Each callback fills its own field, so both stay null until ConfigClient answers.
        ConfigClient.request(context, new ConfigCallback() {
            @Override
            public void onFailure(String error) {
                failure = error;
            }

            @Override
            public void onSuccess(Map<String, Object> respMap) {
                success = respMap;
            }
        }, pathAndQuery);
        // Polls for up to 500 × 10 ms = 5 s; idling the main looper runs the callback ConfigClient
        // posted there.
        for (int i = 0; i < 500 && success == null && failure == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void knownPositionGivesCodeOneAndItsConfigEncoded() throws Exception {
        request("/sets/v1/position?positionId=splash-demo&os=1&channelNum=c1&channelVersion=1.0");
        assertEquals(1, ValueUtils.getInt(success.get("code")));
        Object configured = JSON.parseObject(new String(Files.readAllBytes(SAMPLE), StandardCharsets.UTF_8))
                .getJSONObject("positions").getJSONObject("splash-demo");
        // The data field must decode through ResponseDecoder to JSON equal to the splash-demo
        // entry under positions in the sample file.
        assertEquals(configured, JSON.parseObject(ResponseDecoder.decode(ValueUtils.getString(success.get("data")))));
    }

    @Test
    public void unknownAppIdGivesAnotherCodeAndItsMsg() throws Exception {
        request("/sets/init?appId=no-such-app");
        // An unknown appId still reaches onSuccess, with a code other than 1 and a msg naming the
        // appId.
        assertNotEquals(1, ValueUtils.getInt(success.get("code")));
        assertTrue(ValueUtils.getString(success.get("msg")).contains("no-such-app"));
    }

    @Test
    public void absentServerGivesOnFailure() throws Exception {
        int port;
        // Binding to port 0 and closing the socket yields a loopback port with nothing listening,
        // so the connection fails.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        ConfigClient.serverUrl = "http://127.0.0.1:" + port;
        request("/sets/init?appId=demo-app");
        assertNotNull(failure);
        assertNull(success);
    }

    @Test
    public void eventAndRewardReportsReachTheServerWithTheirArguments() throws Exception {
        // The arguments appear in the report line as positionId, sdkId, event (empty here), error,
        // requestId and timing.
        AdEventLogger.logEvent(context, "splash-demo", 4, "", "40001 no fill", "req1", "350");
        AdEventLogger.logReward(context, "rewardVideo-demo", "user 1&2");
        // Only sleeps, without idling the looper, until both reports are in, for at most 5 s.
        for (int i = 0; i < 500 && server.reports.size() < 2; i++) {
            Thread.sleep(10);
        }
        assertTrue(server.reports.contains(
                "event positionId=splash-demo sdkId=4 event= error=40001 no fill requestId=req1 timing=350"));
        // A rewardId with a space and an ampersand must arrive unchanged.
        assertTrue(server.reports.contains("reward positionId=rewardVideo-demo rewardId=user 1&2"));
    }
}
