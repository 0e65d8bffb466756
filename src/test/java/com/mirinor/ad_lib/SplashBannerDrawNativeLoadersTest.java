/*
 * Calls the splash, banner, draw and native loaders directly with explicit sdkIds, code ids and
 * Recorder proxies as listeners, then runs the main looper with idle and checks the recorded
 * listener calls, the views left in container and the server's event reports. Static state such as
 * AdManagerHolder.splashTimeoutFlags, the loaders' reportedEvents arrays and the ExpressConfig
 * callback switches is shared between calls, so a test sets or clears it before loading.
 * assertFallsBackOnceThenFailsOnce checks the no-fill path for each loader.
 */
package com.mirinor.ad_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.mirinor.ad_lib.frequency.ExpressConfig;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.NativeShowRequest;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The splash, banner, draw and unified native loaders, as AdManagerHolder calls them. */
@RunWith(RobolectricTestRunner.class)
public class SplashBannerDrawNativeLoadersTest extends LoaderTestBase {

    @Test
    public void splashThatShowsMarksTheTimeoutFlagAndReportsItsExposureOnce() throws Exception {
        ExpressConfig.splashCallback = true;
        // Both the uncached and the cached splash path must pass the same checks.
        for (boolean cached : new boolean[]{false, true}) {
            // Clearing the flags and reportedEvents each round keeps the first round's state from
            // hiding the second round's flag or report.
            AdManagerHolder.splashTimeoutFlags.clear();
            SplashLoader.reportedEvents = new boolean[3];
            Recorder listener = new Recorder();
            SplashLoader.load(2, "350", "req-" + cached, "pos", "gdt-splash", activity, container, null, 0, cached,
                    listener.as(AdManager.ISplashAdLoadListener.class), null);
            idle(200);
            // A splash that shows adds true to splashTimeoutFlags.
            assertTrue(AdManagerHolder.splashTimeoutFlags.contains(true));
            assertEquals(1, listener.count("onAdExposure"));
            // events keeps polling after one report, so a duplicate exposure report would make
            // this 2.
            assertEquals(1, events("requestId=req-" + cached, 1).size());
            // Five seconds of looper time let the shown splash run until it is dismissed.
            idle(5000);
            assertEquals(1, listener.count("onAdDismiss"));
        }
    }

    @Test
    public void noFillRunsTheNextPositionOnceAndOnTheLastPositionFailsOnce() {
        Recorder splash = new Recorder();
        // Each lambda gets the DelayedTask on its first start and null on its second, so one
        // loader call covers both the fallback and the last-position failure.
        assertFallsBackOnceThenFailsOnce(splash, next -> SplashLoader.loadKs("350", "req", "pos", "nofill-ks",
                (FragmentActivity) activity, container, splash.as(AdManager.ISplashAdLoadListener.class), next));
        Recorder banner = new Recorder();
        assertFallsBackOnceThenFailsOnce(banner, next -> BannerLoader.loadBaidu("350", "req", "pos", "nofill-baidu",
                activity, container, banner.as(AdManager.IBannerAdLoadListener.class), next));
        Recorder draw = new Recorder();
        assertFallsBackOnceThenFailsOnce(draw, next -> DrawFeedLoader.loadTt("350", 300, "req", "pos", "nofill-csj",
                activity, container, draw.as(AdManager.IDrawFeedAdLoadListener.class), next));
        Recorder nativeAd = new Recorder();
        assertFallsBackOnceThenFailsOnce(nativeAd, next -> NativeLoader.load(6, "350", "req", "pos", "nofill-gdt", 2,
                activity, nativeAd.as(AdManager.INativeAdLoadListener.class), next));
    }

    @Test
    public void bannerResetDestroysWhatWasLoaded() {
        AdManager.IBannerAdLoadListener listener = new Recorder().as(AdManager.IBannerAdLoadListener.class);
        // Three banners from three providers go into one container with no next task, giving three
        // leaf views for reset to remove.
        BannerLoader.loadTt("350", "req", "pos", "csj-banner", 300, activity, container, listener, null);
        BannerLoader.load(2, "350", "req", "pos", "gdt-banner", activity, container, listener, null);
        BannerLoader.loadBaidu("350", "req", "pos", "baidu-banner", activity, container, listener, null);
        idle(200);
        assertEquals(3, adViews(container));
        // reset must detach every loaded banner, leaving no leaf view in container.
        BannerLoader.reset();
        assertEquals(0, adViews(container));
    }

    @Test
    public void nativeLoadHandsBackCountAdsAndShowReportsATap() throws Exception {
        ExpressConfig.nativeCallback = true;
        Recorder loaded = new Recorder();
        // Asks for 3 ads, and onAdLoad must hand back exactly that many.
        NativeLoader.load(2, "350", "req-native", "pos", "gdt-native", 3, activity,
                loaded.as(AdManager.INativeAdLoadListener.class), null);
        idle(200);
        @SuppressWarnings("unchecked")
        List<NativeUnifiedADData> ads = (List<NativeUnifiedADData>) loaded.args.get("onAdLoad")[0];
        assertEquals(3, ads.size());
        // decorView sits inside a NativeAdContainer so showNativeAd can bind the tap to it.
        NativeAdContainer adContainer = new NativeAdContainer(activity);
        View decorView = new View(activity);
        adContainer.addView(decorView);
        container.addView(adContainer);
        Recorder shown = new Recorder();
        NativeLoader.showNativeAd(activity, ads.get(0), (NativeShowRequest) loaded.args.get("onAdLoad")[1], adContainer,
                decorView, new MediaView(activity), false, shown.as(AdManager.INativeAdShowListener.class));
        idle(100);
        decorView.performClick();
        assertEquals(1, shown.count("onAdExposure"));
        assertEquals(1, shown.count("onAdClicked"));
        // Exactly two reports under req-native are expected, and events' extra wait would catch a
        // third.
        assertEquals(2, events("requestId=req-native", 2).size());
    }

    /** The ad views (the stand-ins' solid views) within view. */
    private static int adViews(View view) {
        // A non-group view counts as one, so an empty ViewGroup counts 0 and a container holding
        // three plain views counts 3.
        if (!(view instanceof ViewGroup)) {
            return 1;
        }
        int count = 0;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            count += adViews(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }
}
