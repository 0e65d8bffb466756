/*
 * Reads and writes small ad settings in Android SharedPreferences through static methods that keep
 * no fields of their own. Every frequency-control getter reads one fixed key from "time_limit" and
 * returns "0_-1" when the key is absent or the Context is null. Every setter clamps a negative
 * limitMax to -1, joins the two numbers with an underscore and saves the text with apply(). The
 * priority pair works the same way on "AdConfig", under "priority_" plus a slot type, with "" as
 * its default. No parsing happens here, so callers split the stored text themselves.
 */
package com.mirinor.ad_lib.util;

import android.content.Context;

/**
 * Stores frequency-control state per ad network and ad type in the private "time_limit"
 * preferences file. Each entry is one string of the form "<lastTime>_<limitMax>". A separate
 * "AdConfig" file holds the priority string of each slot type. Each getter and its matching setter
 * must use the same key string. Renaming only one side makes the getter fall back to the default
 * and lose whatever was saved.
 */
public class AdLimitStore {

    /** 获取上次广告频控时间 **/

    public static String getGdtRewardVideoLimit(Context context) {
        // A null Context yields the same "0_-1" that an unsaved key yields, so a caller cannot
        // tell the two cases apart; both read as last time 0 and limit -1.
        if (context == null) {
            return "0_-1";
        }
        // Reads key "GDT_rewardVideo", which only setGdtRewardVideoLimit writes; the second
        // argument of getString is the value returned when that key was never stored.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("GDT_rewardVideo", "0_-1");
    }

    public static String getGdtSplashLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Key "GDT_splash" is shared only with setGdtSplashLimit; once that saves (500, 2), this
        // returns "500_2".
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("GDT_splash", "0_-1");
    }

    public static String getKsDrawFeedLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Keys are case-sensitive, so "KS_drawFeed" and "ks_drawFeed" would be separate entries;
        // only the first spelling is read and written in this class.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("KS_drawFeed", "0_-1");
    }

    public static String getKsFullScreenVideoLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Returns the raw text of "KS_fullScreenVideo"; a caller that splits it on "_" gets the
        // time part first and the limit part second.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("KS_fullScreenVideo", "0_-1");
    }

    public static String getKsNativeLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("KS_native", "0_-1");
    }

    public static String getKsRewardVideoLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // "KS_rewardVideo" is written by setKsRewardVideoLimit; until that runs once on this
        // device, the default "0_-1" comes back.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("KS_rewardVideo", "0_-1");
    }

    public static String getKsSplashLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("KS_splash", "0_-1");
    }

    public static String getSigMobFullScreenVideoLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // SigMob keys keep their mixed case, and the getter and setSigMobFullScreenVideoLimit both
        // spell it "SigMob_fullScreenVideo"; changing the case on one side alone splits them into
        // two entries.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("SigMob_fullScreenVideo", "0_-1");
    }

    public static String getSigMobRewardVideoLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("SigMob_rewardVideo", "0_-1");
    }

    public static String getSigMobSplashLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "SigMob_splash" from the same "time_limit" file as every other network, so all
        // entries share one preferences file and differ only by key.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("SigMob_splash", "0_-1");
    }

    public static String getYlbRewardVideoLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // "YLB_rewardVideo" is paired with setYlbRewardVideoLimit, the last method in the class.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("YLB_rewardVideo", "0_-1");
    }

    public static String getZkInteractionLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Returns whatever text is stored under "ZK_interaction", with no check that it still has
        // the "<time>_<limit>" form.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("ZK_interaction", "0_-1");
    }

    public static String getZkRewardVideoLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("ZK_rewardVideo", "0_-1");
    }

    public static String getZkSplashLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("ZK_splash", "0_-1");
    }

    public static String getBdBannerLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "BD_banner", the key that setBdBannerLimit writes just below.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("BD_banner", "0_-1");
    }

    /**
     * Reads from "AdConfig", not "time_limit", and falls back to an empty string rather than
     * "0_-1", both for a null Context and for a slot type that was never saved.
     */
    public static String getAdPriority(Context context, String adSlotType) {
        if (context == null) {
            return "";
        }
        // The key is "priority_" plus the ad slot type. Java string concatenation turns a null type
        // into the text "null", so every call with a null type shares the key "priority_null".
        return context.getSharedPreferences("AdConfig", Context.MODE_PRIVATE).getString("priority_" + adSlotType, "");
    }

    /** 设置上一次广告频控时间 **/

    public static void setBdBannerLimit(Context context, long lastTime, int limitMax) {
        // With a null Context the call does nothing, so no error is raised and a later getter
        // still returns the old value or the "0_-1" default.
        if (context == null) {
            return;
        }
        // Any negative limit, such as -5, is stored as -1, so -1 is the only negative limit ever
        // written and it matches the limit part of the default.
        if (limitMax < 0) {
            limitMax = -1;
        }
        // Concatenation writes both numbers in decimal: lastTime 12345 with limitMax 3 gives
        // "12345_3", and lastTime 0 with limitMax -9 gives "0_-1", the same text as the unsaved
        // default.
        String limit = lastTime + "_" + limitMax;
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter called right after, in the same process, already sees the new text.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("BD_banner", limit).apply();
    }

    /**
     * The priority comes first and the slot type second, the reverse of the order in which the key
     * is built; swapping the arguments stores the slot type as a value under a wrong key.
     */
    public static void setAdPriority(Context context, String priority, String adSlotType) {
        if (context == null) {
            return;
        }
        // Uses the same "AdConfig" file and "priority_" prefix as getAdPriority; under
        // SharedPreferences rules a null priority removes the entry, after which getAdPriority
        // returns "".
        context.getSharedPreferences("AdConfig", Context.MODE_PRIVATE).edit()
                .putString("priority_" + adSlotType, priority)
                .apply();
    }

    public static String getBdInteractionLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "BD_interaction", written by setBdInteractionLimit below, with the shared "0_-1"
        // fallback.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("BD_interaction", "0_-1");
    }

    public static void setBdInteractionLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        // Clamping runs before the text is built, so limitMax Integer.MIN_VALUE still ends up as
        // "-1", while 0 is kept and saved as "0".
        if (limitMax < 0) {
            limitMax = -1;
        }
        // lastTime is written unchanged, so a negative time such as -40 gives "-40_2", whose first
        // character is a minus sign rather than a digit.
        String limit = lastTime + "_" + limitMax;
        // Overwrites the whole "BD_interaction" entry; writing (900, 4) after (500, 2) leaves only
        // "900_4", with no merge of old and new.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("BD_interaction", limit).apply();
    }

    public static String getBdNativeLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "BD_native"; the set and get methods for each key appear side by side from here
        // on.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("BD_native", "0_-1");
    }

    public static void setBdNativeLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Saves under "BD_native"; the getter above returns this exact text on the next read.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("BD_native", limit).apply();
    }

    public static String getBdRewardVideoLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "BD_rewardVideo", a key separate from the other networks' reward video entries, so
        // each network keeps its own limit.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("BD_rewardVideo", "0_-1");
    }

    public static void setBdRewardVideoLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "BD_rewardVideo" in the "<lastTime>_<limitMax>" form the getter hands back
        // unparsed.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("BD_rewardVideo", limit).apply();
    }

    public static String getBdSplashLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "BD_splash", which only setBdSplashLimit writes.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("BD_splash", "0_-1");
    }

    public static void setBdSplashLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Saving lastTime 0 with any negative limit restores the default text "0_-1" under
        // "BD_splash".
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("BD_splash", limit).apply();
    }

    public static String getCsjBannerLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "CSJ_banner"; the "CSJ_" keys share the file with all the others and differ only
        // by prefix.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("CSJ_banner", "0_-1");
    }

    public static void setCsjBannerLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "CSJ_banner"; since apply() does not report failures, the method returns nothing
        // and cannot say whether the disk write succeeded.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("CSJ_banner", limit).apply();
    }

    public static String getCsjDrawFeedLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "CSJ_drawFeed", written by setCsjDrawFeedLimit.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("CSJ_drawFeed", "0_-1");
    }

    public static void setCsjDrawFeedLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Stores "CSJ_drawFeed"; a limitMax of 1 with lastTime 777 gives "777_1".
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("CSJ_drawFeed", limit).apply();
    }

    public static String getCsjFullScreenVideoLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "CSJ_fullScreenVideo", the key that setCsjFullScreenVideoLimit writes.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("CSJ_fullScreenVideo", "0_-1");
    }

    public static void setCsjFullScreenVideoLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Saves "CSJ_fullScreenVideo"; two quick calls leave the text of the later one.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("CSJ_fullScreenVideo", limit).apply();
    }

    public static String getCsjInteractionLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "CSJ_interaction"; without a Context the default is returned and no preferences
        // file is opened.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("CSJ_interaction", "0_-1");
    }

    public static void setCsjInteractionLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "CSJ_interaction", the key read by getCsjInteractionLimit.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("CSJ_interaction", limit).apply();
    }

    public static String getCsjNativeLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "CSJ_native".
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("CSJ_native", "0_-1");
    }

    public static void setCsjNativeLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "CSJ_native" with the clamped limit.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("CSJ_native", limit).apply();
    }

    public static String getCsjRewardVideoLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "CSJ_rewardVideo", written by setCsjRewardVideoLimit.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("CSJ_rewardVideo", "0_-1");
    }

    public static void setCsjRewardVideoLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "CSJ_rewardVideo"; its shape is the same as every other limit entry, so one
        // parser fits them all.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("CSJ_rewardVideo", limit).apply();
    }

    public static String getCsjSplashLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "CSJ_splash".
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("CSJ_splash", "0_-1");
    }

    public static void setCsjSplashLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "CSJ_splash", the key getCsjSplashLimit reads.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("CSJ_splash", limit).apply();
    }

    public static String getGdt2BannerLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // "GDT2_banner" and "GDT_banner" are distinct keys, so the two groups keep separate limits
        // even for the same ad type.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("GDT2_banner", "0_-1");
    }

    public static void setGdt2BannerLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "GDT2_banner"; the "GDT_banner" entry is left untouched.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("GDT2_banner", limit).apply();
    }

    public static String getGdt2DrawFeedLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "GDT2_drawFeed", written by setGdt2DrawFeedLimit.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("GDT2_drawFeed", "0_-1");
    }

    public static void setGdt2DrawFeedLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("GDT2_drawFeed", limit).apply();
    }

    public static String getGdt2FullScreenVideoLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "GDT2_fullScreenVideo".
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("GDT2_fullScreenVideo", "0_-1");
    }

    public static void setGdt2FullScreenVideoLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "GDT2_fullScreenVideo" with the same clamp and format as every other setter.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("GDT2_fullScreenVideo", limit).apply();
    }

    public static String getGdt2InteractionLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "GDT2_interaction".
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("GDT2_interaction", "0_-1");
    }

    public static void setGdt2InteractionLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("GDT2_interaction", limit).apply();
    }

    public static String getGdt2Native2Limit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // "GDT2_native2" and "GDT2_native" are two separate entries, each with its own getter and
        // setter pair.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("GDT2_native2", "0_-1");
    }

    public static void setGdt2Native2Limit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes only "GDT2_native2"; the "GDT2_native" entry keeps its own value.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("GDT2_native2", limit).apply();
    }

    public static String getGdt2NativeLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "GDT2_native", written by setGdt2NativeLimit.
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("GDT2_native", "0_-1");
    }

    public static void setGdt2NativeLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("GDT2_native", limit).apply();
    }

    public static String getGdt2RewardVideoLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "GDT2_rewardVideo".
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("GDT2_rewardVideo", "0_-1");
    }

    public static void setGdt2RewardVideoLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "GDT2_rewardVideo"; a limitMax of -1 passes through the clamp unchanged.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("GDT2_rewardVideo", limit).apply();
    }

    public static String getGdt2SplashLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "GDT2_splash".
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("GDT2_splash", "0_-1");
    }

    public static void setGdt2SplashLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("GDT2_splash", limit).apply();
    }

    public static String getGdtBannerLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "GDT_banner", kept apart from "GDT2_banner".
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("GDT_banner", "0_-1");
    }

    public static void setGdtBannerLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("GDT_banner", limit).apply();
    }

    public static String getGdtDrawFeedLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "GDT_drawFeed".
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("GDT_drawFeed", "0_-1");
    }

    public static void setGdtDrawFeedLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("GDT_drawFeed", limit).apply();
    }

    public static String getGdtFullScreenVideoLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "GDT_fullScreenVideo".
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("GDT_fullScreenVideo", "0_-1");
    }

    public static void setGdtFullScreenVideoLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("GDT_fullScreenVideo", limit).apply();
    }

    public static String getGdtInteractionLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "GDT_interaction".
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("GDT_interaction", "0_-1");
    }

    public static void setGdtInteractionLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("GDT_interaction", limit).apply();
    }

    public static String getGdtNative2Limit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "GDT_native2", a key separate from "GDT_native".
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("GDT_native2", "0_-1");
    }

    public static void setGdtNative2Limit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("GDT_native2", limit).apply();
    }

    public static String getGdtNativeLimit(Context context) {
        if (context == null) {
            return "0_-1";
        }
        // Reads "GDT_native".
        return context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).getString("GDT_native", "0_-1");
    }

    public static void setGdtNativeLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("GDT_native", limit).apply();
    }

    public static void setGdtRewardVideoLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "GDT_rewardVideo", the key read by getGdtRewardVideoLimit near the top of the
        // class.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("GDT_rewardVideo", limit).apply();
    }

    public static void setGdtSplashLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "GDT_splash", read by getGdtSplashLimit near the top.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("GDT_splash", limit).apply();
    }

    public static void setKsDrawFeedLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "KS_drawFeed", read by getKsDrawFeedLimit; the KS getters sit near the top, apart
        // from these setters.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("KS_drawFeed", limit).apply();
    }

    public static void setKsFullScreenVideoLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "KS_fullScreenVideo".
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("KS_fullScreenVideo", limit).apply();
    }

    public static void setKsNativeLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "KS_native".
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("KS_native", limit).apply();
    }

    public static void setKsRewardVideoLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "KS_rewardVideo".
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("KS_rewardVideo", limit).apply();
    }

    public static void setKsSplashLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "KS_splash".
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("KS_splash", limit).apply();
    }

    public static void setSigMobFullScreenVideoLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "SigMob_fullScreenVideo" with the same mixed case its getter uses.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("SigMob_fullScreenVideo", limit).apply();
    }

    public static void setSigMobRewardVideoLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "SigMob_rewardVideo".
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("SigMob_rewardVideo", limit).apply();
    }

    public static void setSigMobSplashLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "SigMob_splash".
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("SigMob_splash", limit).apply();
    }

    public static void setYlbRewardVideoLimit(Context context, long lastTime, int limitMax) {
        if (context == null) {
            return;
        }
        if (limitMax < 0) {
            limitMax = -1;
        }
        String limit = lastTime + "_" + limitMax;
        // Writes "YLB_rewardVideo", read by getYlbRewardVideoLimit.
        context.getSharedPreferences("time_limit", Context.MODE_PRIVATE).edit().putString("YLB_rewardVideo", limit).apply();
    }
}
