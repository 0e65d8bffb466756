/*
 * Drives AdManager from the app's entry points against the mediation server configured by
 * admanager-rules.json, with each test starting after init("rules-app") has set the keys. Loads
 * progress only as until and idle run the main looper. Results are read from the listener's calls
 * list, the server's event reports for a positionId, SharedPreferences records and the last shown
 * view. The tests cover provider priority, rotation, spent frequency counts, failures reaching the
 * listener and the splash timeout.
 */
package com.mirinor.ad_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.mirinor.mob.AdManager;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandinAds;

/**
 * The rules every AdManager load rests on (provider order, rotation, frequency limits) and
 * its error paths, with src/test/resources/admanager-rules.json (app "rules-app": no key for sdkId 6).
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerRulesTest extends LoaderTestBase {

    @Override
    String config() {
        return "src/test/resources/admanager-rules.json";
    }

    @Before
    public void initAsTheAppDoes() throws Exception {
        init("rules-app");
    }

    @Test
    public void providersAreTriedByPriorityPastNoFillAndDisabledOnes() throws Exception {
        AdManager.loadFeedAd("order", "c1", "1.0", 300, activity, container, feedListener());
        // Waiting for onAdExposure rather than onAdLoad lets the exposure's event report be sent
        // before events() counts reports.
        until(() -> calls.contains("onAdExposure"));
        assertEquals(Arrays.asList("onAdLoad", "onAdExposure"), calls);
        // CSJ (30) has no fill, GDT2 (25) has no key, Baidu (20) shows; GDT (10) is never tried
        assertEquals(Arrays.asList("1", "3"), sdkIds(events("positionId=order", 2)));
    }

    @Test
    public void sdkCallType2RotatesTheFirstProviderAndKeepsItsRecord() throws Exception {
        List<String> shown = new ArrayList<>();
        for (int load = 1; load <= 3; load++) {
            AdManager.loadBannerAd("rotate", "c1", "1.0", 300, activity, container, bannerListener());
            // The loop counter is copied into an effectively final local so the lambda can capture
            // it; waiting for exactly load exposures keeps each round's show apart from the
            // previous one.
            int exposures = load;
            until(() -> Collections.frequency(calls, "onAdExposure") == exposures);
            // A UnifiedBannerView as the last shown view marks provider 2, any other view provider
            // 1, and priority_banner is the rotation record read after the load, so the list pairs
            // who showed with what was stored.
            shown.add((lastShown() instanceof UnifiedBannerView ? "2 " : "1 ")
                    + activity.getSharedPreferences("AdConfig", 0).getString("priority_banner", ""));
        }
        assertEquals(Arrays.asList("1 banner_1_20", "2 banner_2_10", "1 banner_1_20"), shown);
    }

    @Test
    public void aProviderWhoseCountIsSpentIsSkipped() throws Exception {
        for (int load = 1; load <= 2; load++) {
            AdManager.loadInteractionAd("limited", "c1", "1.0", 300, activity, interactionListener());
            int exposures = load;
            until(() -> Collections.frequency(calls, "onAdExposure") == exposures);
            // Lets the interaction ad play out before the next load starts.
            idle(StandinAds.PLAY_MS);
        }
        // The record's count after the last underscore is 0, so CSJ's allowance is spent and the
        // second load must skip it.
        assertTrue(activity.getSharedPreferences("time_limit", 0).getString("CSJ_interaction", "").endsWith("_0"));
        assertEquals(Arrays.asList("1", "2"), sdkIds(events("positionId=limited", 2)));
    }

    @Test
    public void configFailuresReachTheListener() throws Exception {
        AdManager.loadBannerAd("no-such-position", "c1", "1.0", 300, activity, container, bannerListener());
        until(() -> calls.size() == 1);
        // The unknown position also shows a toast carrying the same text the listener gets.
        assertEquals("unknown positionId: no-such-position", ShadowToast.getTextOfLatestToast());
        AdManager.loadBannerAd("closed", "c1", "1.0", 300, activity, container, bannerListener());
        until(() -> calls.size() == 2);
        // With the server stopped, the next load cannot fetch its config and fails with the
        // network message.
        server.stop();
        AdManager.loadBannerAd("rotate", "c1", "1.0", 300, activity, container, bannerListener());
        until(() -> calls.size() == 3);
        assertEquals(Arrays.asList("onAdFail unknown positionId: no-such-position", "onAdFail 无法请求到广告源",
                "onAdFail 网络错误"), calls);
    }

    @Test
    public void aSplashThatNeverShowsTimesOutAfter12Seconds() throws Exception {
        long start = SystemClock.uptimeMillis();
        AdManager.loadSplashAd("splash-disabled", "c1", "1.0", activity, container, splashListener());
        // until advances 50 ms per step, so this stops just short of 12 s with no listener call
        // yet.
        until(() -> SystemClock.uptimeMillis() - start >= 11_950);
        assertEquals(Collections.emptyList(), calls);
        // The extra 50 ms crosses 12 s, which is when the timeout failure must arrive.
        idle(50);
        assertEquals(Arrays.asList("onAdFail 请求超时"), calls);
    }

    /** The sdkIds of event reports, sorted. */
    private static List<String> sdkIds(List<String> events) {
        List<String> ids = new ArrayList<>();
        for (String event : events) {
            // Keeps only the digits after " sdkId=", e.g. "event positionId=order sdkId=3 event=
            // ..." gives "3".
            ids.add(event.replaceAll(".* sdkId=(\\d+) .*", "$1"));
        }
        // Sorting makes the assertions independent of the order in which reports arrive.
        Collections.sort(ids);
        return ids;
    }
}
