/*
 * Holds the sdkId 1 settings as static fields read by the loaders; SplashLoader reads
 * splashCallback for sdkId 1. Each applyXLimit method runs its slot's record through
 * LimitRecord.apply and keeps the returned record. It persists changes with the matching
 * AdLimitStore setCsj setter. interval starts a new window with that many uses left and count is
 * the window length in ms, 24 hours when zero or less. A close with isClosed true takes one use
 * off a positive count and keeps the window start.
 */
package com.mirinor.ad_lib.frequency;

import android.content.Context;

import com.mirinor.ad_lib.util.AdLimitStore;

/**
 * 穿山甲 (sdkId 1): key, enabled flag, and per slot the server's callback switch, placement and
 * limit record.
 */
public class ToutiaoConfig {

    /**
     * Empty until initialization sets it.
     */
    public static String appKey = "";
    // 是否已经启用
    public static boolean enabled;

    /**
     * The switches gate only the listener callbacks; the loaders' once-per-load logging does not
     * read them.
     */
    public static boolean splashCallback;
    public static boolean interactionCallback;
    public static boolean bannerCallback;
    public static boolean feedCallback;
    public static boolean rewardVideoCallback;
    public static boolean fullScreenCallback;
    public static boolean drawCallback;

    /**
     * loadTt hands an empty splashPlacement straight to the next position.
     */
    public static String splashPlacement = "";
    public static String interactionPlacement = "";
    public static String bannerPlacement = "";
    public static String feedPlacement = "";
    public static String rewardVideoPlacement = "";
    public static String fullScreenPlacement = "";
    public static String drawPlacement = "";

    /**
     * Each record is "start_count"; "0_-1" means no window and no limit.
     */
    public static String splashLimit = "0_-1";
    public static String interactionLimit = "0_-1";
    public static String bannerLimit = "0_-1";
    public static String feedLimit = "0_-1";
    public static String rewardVideoLimit = "0_-1";
    public static String fullScreenLimit = "0_-1";
    public static String drawLimit = "0_-1";

    /**
     * A close on "T_3" gives "T_2". A non-close with interval 3 leaves "T_2" unchanged until the
     * window has passed, then gives "now_3".
     */
    public static void applySplashLimit(Context context, int interval, long count, boolean isClosed) {
        splashLimit = LimitRecord.apply(context, splashLimit, interval, count, isClosed, AdLimitStore::setCsjSplashLimit);
    }

    public static void applyInterstitialLimit(Context context, int interval, long count, boolean isClosed) {
        interactionLimit = LimitRecord.apply(context, interactionLimit, interval, count, isClosed, AdLimitStore::setCsjInteractionLimit);
    }

    public static void applyBannerLimit(Context context, int interval, long count, boolean isClosed) {
        bannerLimit = LimitRecord.apply(context, bannerLimit, interval, count, isClosed, AdLimitStore::setCsjBannerLimit);
    }

    public static void applyFeedLimit(Context context, int interval, long count, boolean isClosed) {
        // The feed slot persists through setCsjNativeLimit.
        feedLimit = LimitRecord.apply(context, feedLimit, interval, count, isClosed, AdLimitStore::setCsjNativeLimit);
    }

    public static void applyRewardVideoLimit(Context context, int interval, long count, boolean isClosed) {
        rewardVideoLimit = LimitRecord.apply(context, rewardVideoLimit, interval, count, isClosed, AdLimitStore::setCsjRewardVideoLimit);
    }

    public static void applyFullScreenVideoLimit(Context context, int interval, long count, boolean isClosed) {
        fullScreenLimit = LimitRecord.apply(context, fullScreenLimit, interval, count, isClosed, AdLimitStore::setCsjFullScreenVideoLimit);
    }

    public static void applyDrawLimit(Context context, int interval, long count, boolean isClosed) {
        // Like the other slots, drawLimit is replaced only when apply returns a changed record;
        // otherwise the same string comes back.
        drawLimit = LimitRecord.apply(context, drawLimit, interval, count, isClosed, AdLimitStore::setCsjDrawFeedLimit);
    }
}
