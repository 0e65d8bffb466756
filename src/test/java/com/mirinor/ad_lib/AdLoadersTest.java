/*
 * Calls the interstitial, full-screen, feed and rewarded-video loaders directly, each with a
 * Recorder cast to its listener interface, and checks both the listener calls and the reports that
 * reach the server. Fallback is tested by passing each load a next step as its last argument, or
 * null where none is wanted. Static flag arrays of the loaders are reset by hand where a test
 * builds a listener itself or repeats a load. StandinAds sets how long a load takes and how long
 * an ad plays, and the tests idle the looper for those spans.
 */
package com.mirinor.ad_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mirinor.ad_lib.frequency.RewardLimits;
import com.mirinor.ad_lib.frequency.ToutiaoConfig;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.Ad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import standin.StandinAds;

/** Issues 4 and 15: the interstitial, full-screen, feed and rewarded-video loaders, as AdManagerHolder calls them. */
@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest extends LoaderTestBase {

    private static final AdManager.Orientation VERTICAL = AdManager.Orientation.VIDEO_VERTICAL;

    @Test
    public void noFillRunsTheNextPositionOnceAndOnTheLastPositionFailsOnce() {
        Recorder fullScreen = new Recorder();
        // Each case gives assertFallsBackOnceThenFailsOnce a load built around the step it is
        // handed as next.
        assertFallsBackOnceThenFailsOnce(fullScreen, next -> FullScreenVideoLoader.loadTtFullScreenVideo("350", "req", "pos",
                "nofill-csj", VERTICAL, activity, fullScreen.as(AdManager.IFullScreenVideoAdLoadListener.class), next));
        Recorder interaction = new Recorder();
        assertFallsBackOnceThenFailsOnce(interaction, next -> InteractionAdLoader.loadGdtInterstitial(2, "350", "req", "pos",
                "nofill-gdt", activity, interaction.as(AdManager.IInteractionAdLoadListener.class), next));
        Recorder feed = new Recorder();
        assertFallsBackOnceThenFailsOnce(feed, next -> NativeAdLoader.loadKsNativeAd("350", "req", "pos",
                "nofill-ks", 300, 0, activity, container, feed.as(AdManager.IFeedAdLoadListener.class), next));
        Recorder ksFullScreen = new Recorder(); // the Kuaishou SDK answers a load with an empty list
        assertFallsBackOnceThenFailsOnce(ksFullScreen, next -> {
            FullScreenVideoLoader.ksFailReported = false; // as the load and its chain reset them
            FullScreenVideoLoader.reportedEvents = new boolean[3];
            // The listener gets the empty list straight away, with no load and no server
            // round-trip for the ad.
            new KsFullScreenLoadListener(next, ksFullScreen.as(AdManager.IFullScreenVideoAdLoadListener.class),
                    activity, "pos", "req", "350", new Date(), null).onFullScreenVideoAdLoad(Collections.emptyList());
        });
        Recorder reward = new Recorder();
        assertFallsBackOnceThenFailsOnce(reward, next -> RewardVideoLoader.loadKsRewardVideoAd(true, "350", "req", "pos",
                "nofill-ks", VERTICAL, activity, "user1", reward.as(AdManager.IRewardVideoAdLoadListener.class), next));
    }

    @Test
    public void aBaiduInterstitialReadyOnlyAfterItsThreeSecondsIsNotShownOverTheFallback() {
        int[] runs = {0};
        // A 4000 ms load outlasts the 3000 ms after which the fallback is checked. The value is
        // set only around the call, and finally restores 50 even if the call throws.
        StandinAds.LOAD_MS = 4000;
        try {
            InteractionAdLoader.loadBaiduInterstitial("350", "req", "pos", "baidu-interaction", activity,
                    new Recorder().as(AdManager.IInteractionAdLoadListener.class), () -> runs[0]++);
        } finally {
            StandinAds.LOAD_MS = 50;
        }
        // By 3000 ms the next step has run once.
        idle(3000);
        assertEquals(1, runs[0]);
        // By 4000 ms the late ad is ready, but nothing has been shown over the activity for it.
        idle(1000);
        assertNull("no ad over the activity", lastShown());
    }

    @Test
    public void sigmobVideosThatPlayOnLoadShowOnceLoaded() {
        Recorder fullScreen = new Recorder();
        FullScreenVideoLoader.loadSigmobFullScreenVideo("350", "req", "pos", "sigmob-full", activity,
                fullScreen.as(AdManager.IFullScreenVideoAdLoadListener.class), null);
        // There is no show call: 200 ms for the load plus PLAY_MS is enough for the video to play
        // and close by itself.
        idle(200 + StandinAds.PLAY_MS);
        assertTrue(fullScreen.calls.contains("onAdClose"));
        Recorder reward = new Recorder();
        RewardVideoLoader.loadSigmobRewardVideoAd(true, "350", "req", "pos", "sigmob-reward", VERTICAL, activity, "user1",
                reward.as(AdManager.IRewardVideoAdLoadListener.class), null);
        idle(200 + StandinAds.PLAY_MS);
        assertTrue(reward.calls.contains("onRewardVerify"));
    }

    @Test
    public void interstitialCallbackSwitchGatesExposureAndClickWhileBothAreReported() throws Exception {
        for (boolean on : new boolean[]{false, true}) {
            // The switch is false in the first round and true in the second. The flags and the
            // requestId are fresh each round, so one round's reports are not counted in the other.
            ToutiaoConfig.interactionCallback = on;
            InteractionAdLoader.reportedFlags = new boolean[3];
            Recorder listener = new Recorder();
            InteractionAdLoader.loadTtInteractionAd("350", "req-" + on, "pos", "csj-interaction", 300, activity,
                    listener.as(AdManager.IInteractionAdLoadListener.class), null);
            idle(200);
            lastShown().performClick();
            // The listener hears the exposure and the click only when the switch is on.
            assertEquals(on ? 1 : 0, listener.count("onAdExposure"));
            assertEquals(on ? 1 : 0, listener.count("onAdClicked"));
            // Either way, the server gets both reports, found by this round's requestId.
            assertEquals(2, events("requestId=req-" + on, 2).size());
            // Lets the ad play out before the next round shows another.
            idle(StandinAds.PLAY_MS);
        }
    }

    @Test
    public void eachEventIsReportedOncePerLoad() throws Exception {
        RewardLimits.rewardVideoCallback = true;
        Recorder listener = new Recorder();
        RewardVideoLoader.loadKsRewardVideoAd(true, "350", "req-once", "pos", "12345", VERTICAL, activity, "user1",
                listener.as(AdManager.IRewardVideoAdLoadListener.class), null);
        idle(200);
        View ad = lastShown();
        // Both clicks reach the listener, but the click is reported to the server only once.
        ad.performClick();
        ad.performClick();
        idle(StandinAds.PLAY_MS);
        assertEquals(Arrays.asList("onAdExposure", "onAdClick", "onAdClick", "onRewardVerify", "onAdClose"), listener.calls);
        // exposure, click, reward; and the reward itself once
        assertEquals(3, events("requestId=req-once", 3).size());
        // Reward reports are the server entries that begin with "reward ".
        assertEquals(1, server.reports.stream().filter(r -> r.startsWith("reward ")).count());
    }

    @Test
    public void rewardedVideoNotAutoShownHandsBackACachedAdThatShowAdShows() {
        ToutiaoConfig.rewardVideoCallback = true;
        Recorder listener = new Recorder();
        // With false as the first argument, the ad is loaded but not shown, so it is handed back
        // cached.
        RewardVideoLoader.loadToutiaoRewardVideoAd(false, "350", "req", "pos", "csj-reward", VERTICAL, activity, "金币", 3,
                "user1", "media_extra", listener.as(AdManager.IRewardVideoAdLoadListener.class), null);
        idle(200);
        assertEquals(Arrays.asList("onRewardVideoCached"), listener.calls);
        // The Ad wraps the SDK's rewarded-video object, which showAd then plays.
        Ad ad = (Ad) listener.args.get("onRewardVideoCached")[0];
        assertTrue(ad.ad instanceof TTRewardVideoAd);
        RewardVideoLoader.showAd(activity, ad);
        idle(StandinAds.PLAY_MS);
        assertTrue(listener.calls.contains("onAdExposure"));
        assertTrue(listener.calls.contains("onRewardVerify"));
        assertFalse(listener.calls.contains("onAdFail"));
    }
}
