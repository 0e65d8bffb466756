package com.mirinor.ad_lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mirinor.ad_lib.frequency.ToutiaoConfig;
import com.mirinor.ad_lib.net.ConfigClient;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.Ad;
import com.mirinor.mob.bean.NativeShowRequest;
import com.qq.e.ads.nativ.NativeUnifiedADData;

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
import java.util.function.BooleanSupplier;

import standin.MediationServer;

/**
 * The loaders as AdManagerHolder calls them, or AdManager as the app calls it, on an activity with
 * an ad container, with the stand-in SDKs, and the stand-in mediation server (serving config())
 * taking the event reports.
 */
abstract class LoaderTestBase {

    MediationServer server;
    Activity activity;
    FrameLayout container;

    /** The mediation server's configuration file. */
    String config() {
        return "stubs/mediation-sample.json";
    }

    @Before
    public void startServerAndActivity() throws Exception {
        server = new MediationServer(Paths.get(config()), 0);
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

    /** Runs the main looper, 50 ms of its time per 5 ms, until done holds (at most 10 s), while the server answers. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            idle(50);
        }
    }

    /** AdManager.init as the app calls it, run until the server's answer has set the keys. */
    void init(String appId) throws InterruptedException {
        ToutiaoConfig.appKey = "";
        AdManager.init(activity, appId);
        until(() -> !ToutiaoConfig.appKey.isEmpty());
    }

    /** The view last put over the activity's content (a full-screen ad), or else into container. */
    View lastShown() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup group = content.getChildAt(content.getChildCount() - 1) == container ? container : content;
        return group.getChildAt(group.getChildCount() - 1);
    }

    /**
     * Waits until the server has the expected number of event reports with field ("requestId=..." or
     * "positionId=..."), and a little longer for any extra one.
     */
    List<String> events(String field, int expected) throws InterruptedException {
        List<String> events = new ArrayList<>();
        for (int i = 0; i < 300 && events.size() < expected || i < 30; i++) {
            Thread.sleep(10);
            events.clear();
            synchronized (server.reports) {
                for (String report : server.reports) {
                    if (report.startsWith("event ") && report.contains(" " + field + " ")) {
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

    /** What the AdManager listeners below were told: each method's name, and a failure's text after it. */
    final List<String> calls = new ArrayList<>();
    /** What onRewardVideoCached and the native onAdLoad handed back. */
    Ad cachedAd;
    List<NativeUnifiedADData> nativeAds;
    NativeShowRequest nativeRequest;

    AdManager.SplashAdLoadListener splashListener() {
        return new AdManager.SplashAdLoadListener() {
            @Override public void onAdFail(String msg) { calls.add("onAdFail " + msg); }
            @Override public void onAdExposure() { calls.add("onAdExposure"); }
            @Override public void onAdClicked() { calls.add("onAdClicked"); }
            @Override public void onAdDismiss() { calls.add("onAdDismiss"); }
        };
    }

    AdManager.BannerAdLoadListener bannerListener() {
        return new AdManager.BannerAdLoadListener() {
            @Override public void onAdFail(String msg) { calls.add("onAdFail " + msg); }
            @Override public void onAdExposure() { calls.add("onAdExposure"); }
            @Override public void onAdClicked() { calls.add("onAdClicked"); }
            @Override public void onAdDismiss() { calls.add("onAdDismiss"); }
        };
    }

    AdManager.FeedAdLoadListener feedListener() {
        return new AdManager.FeedAdLoadListener() {
            @Override public void onAdFail(String msg) { calls.add("onAdFail " + msg); }
            @Override public void onAdLoad(View child) { calls.add("onAdLoad"); }
            @Override public void onAdExposure() { calls.add("onAdExposure"); }
            @Override public void onAdClicked() { calls.add("onAdClicked"); }
            @Override public void onAdDismiss() { calls.add("onAdDismiss"); }
            @Override public void onVideoReady() { calls.add("onVideoReady"); }
            @Override public void onVideoComplete() { calls.add("onVideoComplete"); }
        };
    }

    AdManager.InteractionAdLoadListener interactionListener() {
        return new AdManager.InteractionAdLoadListener() {
            @Override public void onAdFail(String msg) { calls.add("onAdFail " + msg); }
            @Override public void onAdExposure() { calls.add("onAdExposure"); }
            @Override public void onAdClicked() { calls.add("onAdClicked"); }
            @Override public void onAdDismiss() { calls.add("onAdDismiss"); }
            @Override public void onVideoComplete() { calls.add("onVideoComplete"); }
            @Override public void onVideoReady() { calls.add("onVideoReady"); }
        };
    }

    AdManager.RewardVideoAdLoadListener rewardListener() {
        return new AdManager.RewardVideoAdLoadListener() {
            @Override public void onAdFail(String msg) { calls.add("onAdFail " + msg); }
            @Override public void onAdExposure() { calls.add("onAdExposure"); }
            @Override public void onAdClick() { calls.add("onAdClick"); }
            @Override public void onRewardVerify() { calls.add("onRewardVerify"); }
            @Override public void onRewardVideoCached(Ad ad) { calls.add("onRewardVideoCached"); cachedAd = ad; }
            @Override public void onAdClose() { calls.add("onAdClose"); }
        };
    }

    AdManager.NativeAdLoadListener nativeListener() {
        return new AdManager.NativeAdLoadListener() {
            @Override public void onAdFail(String msg) { calls.add("onAdFail " + msg); }
            @Override public void onAdLoad(List<NativeUnifiedADData> ads, NativeShowRequest request) {
                calls.add("onAdLoad");
                nativeAds = ads;
                nativeRequest = request;
            }
        };
    }

    AdManager.NativeAdShowListener nativeShowListener() {
        return new AdManager.NativeAdShowListener() {
            @Override public void onAdExposure() { calls.add("onAdExposure"); }
            @Override public void onAdClicked() { calls.add("onAdClicked"); }
        };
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
