/*
 * Runs each AdManager job as an app would, after init with "demo-app" before every test, and
 * checks the listener calls, the views placed in the test's container or over the activity, and
 * the reports the server got for each position. The listeners from bannerListener and its siblings
 * record into the shared calls list. They also keep cachedAd, nativeAds and nativeRequest, which
 * later calls such as playRewardVideoAd and showNativeAd take back. Most tests wait with until for
 * a first callback, then click lastShown and idle the looper for the rest.
 */
package com.mirinor.ad_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.AdView;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.mirinor.ad_lib.frequency.AdSlotLimits;
import com.mirinor.ad_lib.frequency.DialogLimits;
import com.mirinor.ad_lib.frequency.ExpressConfig;
import com.mirinor.ad_lib.frequency.InterstitialLimits;
import com.mirinor.ad_lib.frequency.RewardLimits;
import com.mirinor.ad_lib.frequency.SplashLimits;
import com.mirinor.ad_lib.frequency.ToutiaoConfig;
import com.mirinor.ad_lib.frequency.ZkLimits;
import com.mirinor.mob.AdManager;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTADManager;
import com.sigmob.windad.WindAds;
import com.wannuosili.sdk.WNAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import standin.StandinAds;

/** Each job that AdManager offers, as an app calls it, with the sample configuration. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerJobsTest extends LoaderTestBase {

    private static final AdManager.Orientation VERTICAL = AdManager.Orientation.VIDEO_VERTICAL;

    @Before
    public void initAsTheAppDoes() throws Exception {
        // Every test starts configured; the first test runs init again after writing preferences.
        init("demo-app");
    }

    @Test
    public void initSetsKeysAndFlagsStartsTheEnabledSdksAndLoadsTheStoredLimits() throws Exception {
        // Written before the second init, which must come after this commit for the stored value
        // to be loaded.
        activity.getSharedPreferences("time_limit", 0).edit().putString("KS_rewardVideo", "5_0").commit();
        init("demo-app");
        // Sigmob's key is its app id and its app key joined with "_", while its SDK keeps only the
        // app id, as the next check shows.
        assertEquals(Arrays.asList("csj-app-demo", "gdt-app-demo", "baidu-app-demo", "sigmob-app-demo_sigmob-key-demo",
                        "ks-app-demo", "gdt2-app-demo", "wn-app-demo", "zk-app-demo"),
                Arrays.asList(ToutiaoConfig.appKey, ExpressConfig.appKey, InterstitialLimits.appKey, SplashLimits.appKey,
                        RewardLimits.appId, AdSlotLimits.appKey, DialogLimits.appKey, ZkLimits.appKey));
        assertTrue(ToutiaoConfig.enabled && ExpressConfig.enabled && InterstitialLimits.enabled && SplashLimits.enabled
                && RewardLimits.enabled && AdSlotLimits.enabled && DialogLimits.enabled && ZkLimits.enabled);
        // kept reads each SDK's private field: static ones with a null instance, and GDT's and
        // Sigmob's on their shared instance.
        assertEquals(Arrays.asList("csj-app-demo", "gdt-app-demo", "baidu-app-demo", "sigmob-app-demo", "ks-app-demo", "wn-app-demo"),
                Arrays.asList(kept(TTAdSdk.class, null, "appId"), kept(GDTADManager.class, GDTADManager.getInstance(), "appId"),
                        kept(AdView.class, null, "appSid"), kept(WindAds.class, WindAds.sharedAds(), "appId"),
                        kept(KsAdSDK.class, null, "appId"), kept(WNAdSdk.class, null, "appId")));
        assertEquals("5_0", RewardLimits.rewardVideoLimit);
    }

    @Test
    public void splashShowsInTheContainerAndReportsNoTimeout() throws Exception {
        AdManager.loadSplashAd("splash-demo", "c1", "1.0", activity, container, splashListener());
        // until returns once the exposure is in, before the click and the dismiss.
        until(() -> calls.contains("onAdExposure"));
        lastShown().performClick();
        // After the click, 12 s of looper time ends with onAdDismiss, and still only two reports
        // for this position.
        idle(12_000);
        assertEquals(Arrays.asList("onAdExposure", "onAdClicked", "onAdDismiss"), calls);
        assertEquals(2, events("positionId=splash-demo", 2).size());
    }

    @Test
    public void bannerShowsIsTappedAndClosed() throws Exception {
        AdManager.loadBannerAd("banner-demo", "c1", "1.0", 300, activity, container, bannerListener());
        until(() -> calls.contains("onAdExposure"));
        lastShown().performClick();
        // The click is heard as onAdClicked, and the long click closes the banner with
        // onAdDismiss.
        lastShown().performLongClick();
        assertEquals(Arrays.asList("onAdExposure", "onAdClicked", "onAdDismiss"), calls);
        assertEquals(2, events("positionId=banner-demo", 2).size());
    }

    @Test
    public void feedAdGoesIntoTheContainer() throws Exception {
        AdManager.loadFeedAd("feed-demo", "c1", "1.0", 300, 200, activity, container, feedListener());
        until(() -> calls.contains("onAdExposure"));
        lastShown().performClick();
        // onAdLoad comes first, as the feed is placed into the container before it is seen.
        assertEquals(Arrays.asList("onAdLoad", "onAdExposure", "onAdClicked"), calls);
        assertEquals(2, events("positionId=feed-demo", 2).size());
    }

    @Test
    public void interstitialShowsOverTheActivityAndCloses() throws Exception {
        AdManager.loadInteractionAd("interaction-demo", "c1", "1.0", 300, activity, interactionListener());
        until(() -> calls.contains("onAdExposure"));
        lastShown().performClick();
        // PLAY_MS of looper time lets the interstitial run out and dismiss itself.
        idle(StandinAds.PLAY_MS);
        assertEquals(Arrays.asList("onAdExposure", "onAdClicked", "onAdDismiss"), calls);
        assertEquals(2, events("positionId=interaction-demo", 2).size());
    }

    @Test
    public void rewardedVideoLoadedThenPlayedGivesTheRewardToTheServer() throws Exception {
        AdManager.loadRewardVideoAd("rewardVideo-demo", "c1", "1.0", "u1", VERTICAL, activity, rewardListener());
        // The load only caches; nothing plays until playRewardVideoAd gets the cached Ad.
        until(() -> cachedAd != null);
        assertEquals(Arrays.asList("onRewardVideoCached"), calls);
        AdManager.playRewardVideoAd(activity, cachedAd);
        idle(StandinAds.PLAY_MS);
        assertEquals(Arrays.asList("onRewardVideoCached", "onAdExposure", "onRewardVerify", "onAdClose"), calls);
        assertEquals(2, events("positionId=rewardVideo-demo", 2).size());
        // The reward report carries the position and the user id, sent as rewardId.
        assertTrue(server.reports.contains("reward positionId=rewardVideo-demo rewardId=u1"));
    }

    @Test
    public void rewardedVideoPlayNowPlaysAsItLoads() throws Exception {
        // The ad plays as soon as it loads, so there is no cached callback; the reward goes with
        // user u2.
        AdManager.loadPlayRewardVideoAd("rewardVideo-demo", "c1", "1.0", "u2", VERTICAL, activity, rewardListener());
        until(() -> calls.contains("onAdClose"));
        assertEquals(Arrays.asList("onAdExposure", "onRewardVerify", "onAdClose"), calls);
        assertEquals(2, events("positionId=rewardVideo-demo", 2).size());
        assertTrue(server.reports.contains("reward positionId=rewardVideo-demo rewardId=u2"));
    }

    @Test
    public void fullScreenVideoPlaysThroughAndCloses() throws Exception {
        AdManager.loadFullScreenVideoAd("fullScreenVideo-demo", "c1", "1.0", VERTICAL, activity,
                new AdManager.FullScreenVideoAdLoadListener() {
                    @Override public void onAdFail(String msg) { calls.add("onAdFail " + msg); }
                    @Override public void onAdExposure() { calls.add("onAdExposure"); }
                    @Override public void onFullScreenVideoCached() { calls.add("onFullScreenVideoCached"); }
                    @Override public void onVideoComplete() { calls.add("onVideoComplete"); }
                    @Override public void onAdClose() { calls.add("onAdClose"); }
                });
        until(() -> calls.contains("onAdClose"));
        // Here the cached callback comes after the exposure.
        assertEquals(Arrays.asList("onAdExposure", "onFullScreenVideoCached", "onVideoComplete", "onAdClose"), calls);
        assertEquals(2, events("positionId=fullScreenVideo-demo", 2).size());
    }

    @Test
    public void drawAdRendersPlaysAndIsTapped() throws Exception {
        AdManager.loadDrawFeedAd("draw-demo", "c1", "1.0", 300, activity, container, new AdManager.DrawFeedAdLoadListener() {
            @Override public void onAdFail(String msg) { calls.add("onAdFail " + msg); }
            @Override public void onRenderFail() { calls.add("onRenderFail"); }
            @Override public void onRenderSuccess() { calls.add("onRenderSuccess"); }
            @Override public void onVideoStart() { calls.add("onVideoStart"); }
            @Override public void onAdClicked() { calls.add("onAdClicked"); }
            @Override public void onVideoCompleted() { calls.add("onVideoCompleted"); }
        });
        until(() -> calls.contains("onRenderSuccess"));
        lastShown().performClick();
        idle(StandinAds.PLAY_MS);
        // onVideoStart comes before onRenderSuccess, and three reports reach the server for this
        // draw ad.
        assertEquals(Arrays.asList("onVideoStart", "onRenderSuccess", "onAdClicked", "onVideoCompleted"), calls);
        assertEquals(3, events("positionId=draw-demo", 3).size());
    }

    @Test
    public void nativeAdsLoadedThenOneShownInTheCallersContainer() throws Exception {
        // Asks for two ads; they come back in nativeAds along with nativeRequest, which
        // showNativeAd takes so that the show's reports belong to this load.
        AdManager.loadNativeAd("native-demo", "c1", "1.0", 2, activity, nativeListener());
        until(() -> nativeAds != null);
        assertEquals(2, nativeAds.size());
        NativeAdContainer adContainer = new NativeAdContainer(activity);
        View decorView = new View(activity);
        // The clickable view sits inside the NativeAdContainer, which is placed in the test's
        // container.
        adContainer.addView(decorView);
        container.addView(adContainer);
        AdManager.showNativeAd(activity, nativeAds.get(0), nativeRequest, adContainer, decorView, new MediaView(activity),
                false, nativeShowListener());
        idle(100);
        // A click on the decor view counts as an ad click.
        decorView.performClick();
        assertEquals(Arrays.asList("onAdLoad", "onAdExposure", "onAdClicked"), calls);
        assertEquals(2, events("positionId=native-demo", 2).size());
    }

    @Test
    public void eachDestroyCallReleasesItsOwnAds() throws Exception {
        FrameLayout bannerBox = new FrameLayout(activity);
        FrameLayout feedBox = new FrameLayout(activity);
        NativeAdContainer nativeBox = new NativeAdContainer(activity);
        container.addView(bannerBox);
        container.addView(feedBox);
        container.addView(nativeBox);
        AdManager.loadBannerAd("banner-demo", "c1", "1.0", 300, activity, bannerBox, bannerListener());
        AdManager.loadFeedAd("feed-demo", "c1", "1.0", 300, activity, feedBox, feedListener());
        AdManager.loadNativeAd("native-demo", "c1", "1.0", 1, activity, nativeListener());
        AdManager.loadRewardVideoAd("rewardVideo-demo", "c1", "1.0", "u1", VERTICAL, activity, rewardListener());
        // The interstitial is loaded only after the others are in place; the rewarded video stays
        // cached and is not shown.
        until(() -> bannerBox.getChildCount() > 0 && feedBox.getChildCount() > 0 && nativeAds != null && cachedAd != null);
        AdManager.showNativeAd(activity, nativeAds.get(0), nativeRequest, nativeBox, new View(activity), null, false,
                nativeShowListener());
        AdManager.loadInteractionAd("interaction-demo", "c1", "1.0", 300, activity, interactionListener());
        // Four exposures are expected, from the banner, feed, native and interstitial ads; the
        // cached rewarded video gives none.
        until(() -> calls.stream().filter("onAdExposure"::equals).count() == 4);
        assertEquals(Arrays.asList(1, 1, 1, 1, 1), shown(bannerBox, feedBox, nativeBox));
        // Each destroy call drops one count to 0 and leaves the others as they were.
        AdManager.destroyBannerAdAll();
        assertEquals(Arrays.asList(0, 1, 1, 1, 1), shown(bannerBox, feedBox, nativeBox));
        AdManager.destroyFeedAdAll();
        assertEquals(Arrays.asList(0, 0, 1, 1, 1), shown(bannerBox, feedBox, nativeBox));
        AdManager.destroyNativeAdAll();
        assertEquals(Arrays.asList(0, 0, 0, 1, 1), shown(bannerBox, feedBox, nativeBox));
        AdManager.destroyInteractionAdAll();
        assertEquals(Arrays.asList(0, 0, 0, 0, 1), shown(bannerBox, feedBox, nativeBox));
        AdManager.destroyRewardVideoAdAll();
        assertEquals(Arrays.asList(0, 0, 0, 0, 0), shown(bannerBox, feedBox, nativeBox));
    }

    /** Banner, feed and native ad views in their boxes, the interstitial over the activity, and any cached rewarded video. */
    private List<Integer> shown(FrameLayout bannerBox, FrameLayout feedBox, NativeAdContainer nativeBox) {
        // The fourth entry is 0 when lastShown's parent is the test container, else 1; the fifth
        // is 0 when RewardVideoLoader holds no cached ad.
        return Arrays.asList(bannerBox.getChildCount(), feedBox.getChildCount(), nativeBox.getChildCount(),
                lastShown().getParent() == container ? 0 : 1, RewardVideoLoader.cachedAds.isEmpty() ? 0 : 1);
    }

    /** The app id that an SDK stand-in's start kept. */
    private static Object kept(Class<?> type, Object instance, String name) throws Exception {
        // getDeclaredField sees only the class's own fields, private ones included, and
        // setAccessible lets the test read them.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(instance);
    }
}
