/*
 * Checks the frequency-limit records kept as "start_count" strings in static fields of
 * ToutiaoConfig, AdSlotLimits and RewardLimits, which the apply methods rewrite and AdLimitStore
 * persists. setUp sets each record to "0_-1" so every test begins from a window that started at
 * time 0.
 */
package com.mirinor.ad_lib.frequency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.mirinor.ad_lib.util.AdLimitStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: the frequency limits, one test per rule. */
@RunWith(RobolectricTestRunner.class)
public class FrequencyLimitsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ToutiaoConfig.splashLimit = "0_-1";
        AdSlotLimits.bannerLimit = "0_-1";
        RewardLimits.rewardVideoLimit = "0_-1";
        RewardLimits.drawLimit = "0_-1";
    }

    /**
     * The part after the underscore, e.g. "5000_2" gives 2.
     */
    private static int count(String record) {
        return Integer.parseInt(record.split("_")[1]);
    }

    private static long start(String record) {
        return Long.parseLong(record.split("_")[0]);
    }

    @Test
    public void serverLimitIsTakenAndEachAttemptSpendsOneDownToZero() {
        long before = System.currentTimeMillis();
        // Without spending, the server's count of 2 is taken with a window starting now.
        ToutiaoConfig.applySplashLimit(context, 2, 60_000L, false);
        assertEquals(2, count(ToutiaoConfig.splashLimit));
        assertTrue(start(ToutiaoConfig.splashLimit) >= before);
        // Three spends from 2 end at 0, not -1: the count stops at zero.
        ToutiaoConfig.applySplashLimit(context, 1, 0L, true);
        ToutiaoConfig.applySplashLimit(context, 1, 0L, true);
        ToutiaoConfig.applySplashLimit(context, 1, 0L, true);
        assertEquals(0, count(ToutiaoConfig.splashLimit));
    }

    @Test
    public void newWindowStartsOnlyAfterThePeriod() {
        long now = System.currentTimeMillis();
        // A window opened 30 s ago with a 60 s period is still open, so the spent record stays as
        // it is.
        AdSlotLimits.bannerLimit = (now - 30_000L) + "_0";
        AdSlotLimits.applyBannerLimit(context, 5, 60_000L, false);
        assertEquals((now - 30_000L) + "_0", AdSlotLimits.bannerLimit);
        // At 90 s the period has passed, so a new window starts now with the server's count of 5.
        AdSlotLimits.bannerLimit = (now - 90_000L) + "_0";
        AdSlotLimits.applyBannerLimit(context, 5, 60_000L, false);
        assertEquals(5, count(AdSlotLimits.bannerLimit));
        assertTrue(start(AdSlotLimits.bannerLimit) >= now);
    }

    @Test
    public void recordSurvivesReloadUnderItsOwnSlotKey() {
        ToutiaoConfig.applySplashLimit(context, 3, 0L, false);
        ToutiaoConfig.applySplashLimit(context, 1, 0L, true);
        // The record stored for the CSJ splash slot matches the in-memory one after the spend.
        assertEquals(ToutiaoConfig.splashLimit, AdLimitStore.getCsjSplashLimit(context));
        // Kuaishou rewarded video and draw each keep their own record and key.
        RewardLimits.applyRewardVideoLimit(context, 4, 0L, false);
        RewardLimits.applyDrawLimit(context, 7, 0L, false);
        assertEquals(RewardLimits.rewardVideoLimit, AdLimitStore.getKsRewardVideoLimit(context));
        assertEquals(RewardLimits.drawLimit, AdLimitStore.getKsDrawFeedLimit(context));
        assertEquals(4, count(RewardLimits.rewardVideoLimit));
        assertEquals(7, count(RewardLimits.drawLimit));
    }
}
