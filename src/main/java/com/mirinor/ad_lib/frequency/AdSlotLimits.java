/*
 * Keeps one ad account's settings in public static fields: a key, an enabled flag, placement
 * strings, callback switches and, for eight ad slots, a frequency record in the form "time_count"
 * that starts as "0_-1". Each apply method reads only its own slot's record and splits it on "_".
 * On a close it spends one unit of the count. Otherwise, once the period given by count has
 * passed, it restarts the record at the current time with interval as the new count. Every change
 * goes first to the matching AdLimitStore setter and then to the static field, so the stored value
 * and the in-memory copy carry the same text.
 */
package com.mirinor.ad_lib.frequency;

import android.content.Context;

import com.mirinor.ad_lib.util.AdLimitStore;
import com.mirinor.mob.utils.ValueUtils;

import java.util.Date;

/**
 * 广点通's second account (sdkId 6): key, enabled flag, and per slot the server's callback switch,
 * placement and limit record.
 */
public class AdSlotLimits {

    /**
     * These public static switches default to false, and no method in this class reads or sets
     * them or the placement strings, so their values come only from assignments outside it.
     */
    public static boolean drawCallback;
    public static boolean nativeCallback;

    /**
     * Every key and placement defaults to the empty string rather than null, so it can be compared
     * or concatenated before any value is assigned.
     */
    public static String appKey = "";
    public static String splashPlacement = "";
    public static String interactionPlacement = "";
    public static String bannerPlacement = "";
    public static String feedPlacement = "";
    public static String rewardVideoPlacement = "";
    public static String fullScreenPlacement = "";
    public static String drawPlacement = "";
    public static String nativePlacement = "";

    // 是否已经启用
    public static boolean enabled;
    /**
     * With draw and native above, this class holds seven callback switches; the full-screen slot
     * has a limit record and an apply method but no switch.
     */
    public static boolean splashCallback;
    public static boolean interactionCallback;
    public static boolean bannerCallback;
    public static boolean feedCallback;
    public static boolean rewardVideoCallback;

    // 开屏广告
    public static String splashLimit = "0_-1";
    // 插屏广告
    public static String interactionLimit = "0_-1";
    // 横幅广告
    public static String bannerLimit = "0_-1";
    // 信息流广告
    public static String feedLimit = "0_-1";
    // 激励视频
    public static String rewardVideoLimit = "0_-1";
    // 全屏视频
    public static String fullScreenLimit = "0_-1";
    // draw广告
    public static String drawLimit = "0_-1";
    // 原生广告
    public static String nativeLimit = "0_-1";

    /**
     * 横幅广告限制
     * @param context 安卓上下文
     * @param interval 次数上限，小于0时不限制
     * @param count 统计周期（毫秒），小于等于0时按24小时计算
     * @param isClosed 是否扣减一次计数
     */
    public static void applyBannerLimit(Context context, int interval, long count, boolean isClosed){
        // 记录时间
        String[] recordItemList = bannerLimit.split("_");
        // Index 0 is the epoch-millisecond time the current period began and index 1 the count
        // still left in it; the initial "0_-1" parses as time 0 and count -1.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // The second argument -1 matches the count in the initial record. The check that follows
        // skips all work only when both the stored count and interval are negative: "0_-1" with
        // interval -1 is left as is, while a stored count above 0 is still spent on a close even
        // if interval is now -1.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    // Only a positive count is spent, so it stops at 0: "T_1" becomes "T_0", and a
                    // further close changes nothing. The period start T is kept, so closing ads
                    // never moves the end of the period.
                    recordCount -= 1;
                    // The store is written before bannerLimit, both with the same time and reduced
                    // count; this slot uses setGdt2BannerLimit and no other.
                    AdLimitStore.setGdt2BannerLimit(context, recordTime, recordCount);
                    bannerLimit = recordTime + "_" + recordCount;
                }
            }else {
                // 跟下发配置的次数不相等
                if (recordCount != interval){
                    // 计算新的次数和刷新时间
                    long newTime = new Date().getTime();
                    // 推算24小时周期
                    if (interval >= 0 && count <= 0){
                        // 24*60*60*1000 is 86,400,000 ms, which fits in int before it widens to
                        // long. The default applies only to a real limit; with interval below 0 a
                        // count of 0 or less stays, so newTime - count is at least newTime, the
                        // test below passes for any earlier record time, and the record becomes
                        // "now_-1".
                        count = 24 * 60 * 60 * 1000;
                    }
                    // A reset needs more than count milliseconds since recordTime. Trace with a
                    // 24-hour period, record "T_2" and interval 3: ten hours after T the test
                    // fails and "T_2" stays, while 25 hours after T it stores "now_3". The first
                    // call with time 0 passes for any real clock. A stored count equal to interval
                    // never reaches this test, so its time is not refreshed.
                    if ((newTime - count) > recordTime){
                        // The count restarts at interval itself, so every unit spent in the old
                        // period is restored at once.
                        AdLimitStore.setGdt2BannerLimit(context, newTime, interval);
                        bannerLimit = newTime + "_" + interval;
                    }
                }
            }
        }
    }

    /**
     * draw广告限制
     * @param context 安卓上下文
     * @param interval 次数上限，小于0时不限制
     * @param count 统计周期（毫秒），小于等于0时按24小时计算
     * @param isClosed 是否扣减一次计数
     */
    public static void applyDrawLimit(Context context, int interval, long count, boolean isClosed){
        // 记录时间
        String[] recordItemList = drawLimit.split("_");
        // Same "time_count" rules as applyBannerLimit, held in drawLimit.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // Draw parses drawLimit exactly as banner does and writes through setGdt2DrawFeedLimit,
        // keeping its record apart from the feed slot's.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    // For example "T_5" on a close becomes "T_4" in both the store and drawLimit.
                    recordCount -= 1;
                    AdLimitStore.setGdt2DrawFeedLimit(context, recordTime, recordCount);
                    drawLimit = recordTime + "_" + recordCount;
                }
            }else {
                // 跟下发配置的次数不相等
                if (recordCount != interval){
                    // 计算新的次数和刷新时间
                    long newTime = new Date().getTime();
                    // 推算24小时周期
                    if (interval >= 0 && count <= 0){
                        count = 24 * 60 * 60 * 1000;
                    }
                    // With interval 2 and count 3,600,000 (one hour), a record "T_0" restarts as
                    // "now_2" once more than an hour has passed since T; within the hour "T_0"
                    // stays.
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setGdt2DrawFeedLimit(context, newTime, interval);
                        drawLimit = newTime + "_" + interval;
                    }
                }
            }
        }
    }

    /**
     * 全屏视频限制
     * @param context 安卓上下文
     * @param interval 次数上限，小于0时不限制
     * @param count 统计周期（毫秒），小于等于0时按24小时计算
     * @param isClosed 是否扣减一次计数
     */
    public static void applyFullScreenVideoLimit(Context context, int interval, long count, boolean isClosed){
        // 记录时间
        String[] recordItemList = fullScreenLimit.split("_");
        // fullScreenLimit must keep the "time_count" shape, with an "_" present.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // Full screen has no callback switch in this class but keeps the same record rules,
        // written through setGdt2FullScreenVideoLimit.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setGdt2FullScreenVideoLimit(context, recordTime, recordCount);
                    fullScreenLimit = recordTime + "_" + recordCount;
                }
            }else {
                // 跟下发配置的次数不相等
                if (recordCount != interval){
                    // 计算新的次数和刷新时间
                    long newTime = new Date().getTime();
                    // 推算24小时周期
                    if (interval >= 0 && count <= 0){
                        // Only the default period is filled in here; a positive count from the
                        // caller, such as 7,200,000 for two hours, is used unchanged in the test
                        // below.
                        count = 24 * 60 * 60 * 1000;
                    }
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setGdt2FullScreenVideoLimit(context, newTime, interval);
                        fullScreenLimit = newTime + "_" + interval;
                    }
                }
            }
        }
    }

    /**
     * 插屏广告限制
     * @param context 安卓上下文
     * @param interval 次数上限，小于0时不限制
     * @param count 统计周期（毫秒），小于等于0时按24小时计算
     * @param isClosed 是否扣减一次计数
     */
    public static void applyInterstitialLimit(Context context, int interval, long count, boolean isClosed){
        // 记录时间
        String[] recordItemList = interactionLimit.split("_");
        // Same parsing rules for interactionLimit.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // Interaction parses interactionLimit and persists through setGdt2InteractionLimit.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setGdt2InteractionLimit(context, recordTime, recordCount);
                    interactionLimit = recordTime + "_" + recordCount;
                }
            }else {
                // 跟下发配置的次数不相等
                if (recordCount != interval){
                    // 计算新的次数和刷新时间
                    long newTime = new Date().getTime();
                    // 推算24小时周期
                    if (interval >= 0 && count <= 0){
                        count = 24 * 60 * 60 * 1000;
                    }
                    // If interval changes mid-period, for example record "T_3" and a new interval
                    // 1, the record keeps "T_3" until the period ends, and only then becomes
                    // "now_1".
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setGdt2InteractionLimit(context, newTime, interval);
                        interactionLimit = newTime + "_" + interval;
                    }
                }
            }
        }
    }

    /**
     * 原生广告限制
     * @param context 安卓上下文
     * @param interval 次数上限，小于0时不限制
     * @param count 统计周期（毫秒），小于等于0时按24小时计算
     * @param isClosed 是否扣减一次计数
     */
    public static void applyNativeLimit(Context context, int interval, long count, boolean isClosed){
        // 记录时间
        String[] recordItemList = nativeLimit.split("_");
        // nativeLimit uses the same "time_count" shape, and a missing "_" makes index 1 fail.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    // Native persists through setGdt2Native2Limit, whereas feedLimit below uses
                    // setGdt2NativeLimit; each field must stay with its own setter or the stored
                    // and in-memory records of the two slots would mix.
                    AdLimitStore.setGdt2Native2Limit(context, recordTime, recordCount);
                    nativeLimit = recordTime + "_" + recordCount;
                }
            }else {
                // 跟下发配置的次数不相等
                if (recordCount != interval){
                    // 计算新的次数和刷新时间
                    long newTime = new Date().getTime();
                    // 推算24小时周期
                    if (interval >= 0 && count <= 0){
                        count = 24 * 60 * 60 * 1000;
                    }
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setGdt2Native2Limit(context, newTime, interval);
                        nativeLimit = newTime + "_" + interval;
                    }
                }
            }
        }
    }

    /**
     * 信息流广告限制
     * @param context 安卓上下文
     * @param interval 次数上限，小于0时不限制
     * @param count 统计周期（毫秒），小于等于0时按24小时计算
     * @param isClosed 是否扣减一次计数
     */
    public static void applyFeedLimit(Context context, int interval, long count, boolean isClosed){
        // 记录时间
        String[] recordItemList = feedLimit.split("_");
        // Same parsing rules for feedLimit.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // Feed reads feedLimit, and its stored key is the one written by setGdt2NativeLimit, not
        // the native slot's.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setGdt2NativeLimit(context, recordTime, recordCount);
                    feedLimit = recordTime + "_" + recordCount;
                }
            }else {
                // 跟下发配置的次数不相等
                if (recordCount != interval){
                    // 计算新的次数和刷新时间
                    long newTime = new Date().getTime();
                    // 推算24小时周期
                    if (interval >= 0 && count <= 0){
                        count = 24 * 60 * 60 * 1000;
                    }
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setGdt2NativeLimit(context, newTime, interval);
                        feedLimit = newTime + "_" + interval;
                    }
                }
            }
        }
    }

    /**
     * 激励视频限制
     * @param context 安卓上下文
     * @param interval 次数上限，小于0时不限制
     * @param count 统计周期（毫秒），小于等于0时按24小时计算
     * @param isClosed 是否扣减一次计数
     */
    public static void applyRewardVideoLimit(Context context, int interval, long count, boolean isClosed){
        // 记录时间
        String[] recordItemList = rewardVideoLimit.split("_");
        // rewardVideoLimit keeps the same "time_count" shape.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // Reward video persists through setGdt2RewardVideoLimit.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setGdt2RewardVideoLimit(context, recordTime, recordCount);
                    rewardVideoLimit = recordTime + "_" + recordCount;
                }
            }else {
                // 跟下发配置的次数不相等
                if (recordCount != interval){
                    // 计算新的次数和刷新时间
                    long newTime = new Date().getTime();
                    // 推算24小时周期
                    if (interval >= 0 && count <= 0){
                        count = 24 * 60 * 60 * 1000;
                    }
                    // On the very first call the record "0_-1" with interval 5 passes both checks
                    // (-1 differs from 5, and now minus 86,400,000 exceeds 0) and becomes "now_5".
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setGdt2RewardVideoLimit(context, newTime, interval);
                        rewardVideoLimit = newTime + "_" + interval;
                    }
                }
            }
        }
    }

    /**
     * 开屏广告限制
     * @param context 安卓上下文
     * @param interval 次数上限，小于0时不限制
     * @param count 统计周期（毫秒），小于等于0时按24小时计算
     * @param isClosed 是否扣减一次计数
     */
    public static void applySplashLimit(Context context, int interval, long count, boolean isClosed){
        // 记录时间
        String[] recordItemList = splashLimit.split("_");
        // Same parsing rules for splashLimit.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // Splash persists through setGdt2SplashLimit, with the same record shape and rules as the
        // other slots.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    // Spending happens only when isClosed is true; a call with isClosed false
                    // never lowers the count, it can only restart it.
                    recordCount -= 1;
                    AdLimitStore.setGdt2SplashLimit(context, recordTime, recordCount);
                    splashLimit = recordTime + "_" + recordCount;
                }
            }else {
                // 跟下发配置的次数不相等
                if (recordCount != interval){
                    // 计算新的次数和刷新时间
                    long newTime = new Date().getTime();
                    // 推算24小时周期
                    if (interval >= 0 && count <= 0){
                        count = 24 * 60 * 60 * 1000;
                    }
                    // Time and count are replaced together, and the old period start is discarded
                    // rather than advanced by one period, so the next period is measured from this
                    // call.
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setGdt2SplashLimit(context, newTime, interval);
                        splashLimit = newTime + "_" + interval;
                    }
                }
            }
        }
    }
}
