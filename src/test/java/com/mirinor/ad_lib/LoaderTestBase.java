package com.mirinor.ad_lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.mirinor.ad_lib.net.ConfigClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.MediationServer;

/**
 * The loaders as AdManagerHolder calls them, on an activity with an ad container, with the stand-in
 * SDKs, and the stand-in mediation server taking the event reports.
 */
abstract class LoaderTestBase {

    MediationServer server;
    Activity activity;
    FrameLayout container;

    @Before
    public void startServerAndActivity() throws Exception {
        server = new MediationServer(Paths.get("stubs/mediation-sample.json"), 0);
        ConfigClient.serverUrl = server.getUrl();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConfigClient.init(activity);
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // AdManagerHolder resets these before each chain
        InteractionAdLoader.reportedFlags = new boolean[3];
        FullScreenVideoLoader.reportedEvents = new boolean[3];
        NativeAdLoader.reportedEvents = new boolean[3];
        RewardVideoLoader.adEventFlags = new boolean[3];
        SplashLoader.reportedEvents = new boolean[3];
        BannerLoader.reportedEvents = new boolean[3];
        DrawFeedLoader.reportedEvents = new boolean[3];
        NativeLoader.reportedEvents = new boolean[3];
    }

    @After
    public void stopServer() {
        server.stop();
        ConfigClient.serverUrl = "";
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the server has the expected number of event reports of requestId, and a little longer for any extra one. */
    List<String> events(String requestId, int expected) throws InterruptedException {
        List<String> events = new ArrayList<>();
        for (int i = 0; i < 300 && events.size() < expected || i < 30; i++) {
            Thread.sleep(10);
            events.clear();
            synchronized (server.reports) {
                for (String report : server.reports) {
                    if (report.startsWith("event ") && report.contains(" requestId=" + requestId + " ")) {
                        events.add(report);
                    }
                }
            }
        }
        return events;
    }

    /** One load, as a tryNext method starts it with this nextTask (null on the last position). */
    interface Load {
        void start(AdManagerHolder.DelayedTask nextTask);
    }

    /** A no-fill runs nextTask once; on the last position the listener gets onAdFail once. */
    static void assertFallsBackOnceThenFailsOnce(Recorder listener, Load load) {
        int[] runs = {0};
        load.start(() -> runs[0]++);
        idle(500);
        assertEquals(1, runs[0]);
        assertEquals(0, listener.count("onAdFail"));
        load.start(null);
        idle(500);
        assertEquals(1, listener.count("onAdFail"));
    }

    /** Records the calls a loader makes on the caller's listener, of any listener interface. */
    static final class Recorder implements InvocationHandler {
        final List<String> calls = new ArrayList<>();
        final Map<String, Object[]> args = new HashMap<>();

        <T> T as(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        int count(String name) {
            return Collections.frequency(calls, name);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] arguments) {
            calls.add(method.getName());
            args.put(method.getName(), arguments);
            return null;
        }
    }
}
