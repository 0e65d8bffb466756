/*
 * Keeps a second account's settings as public static fields: key, enabled flag, five placements,
 * five callback switches and five "time_count" frequency records, one per slot. The apply methods
 * share no state with each other, and each reads only its own record. On a close it spends one
 * unit of the count. Otherwise, when the count differs from interval and count milliseconds have
 * passed since the recorded time, it restarts the record at now with interval as the count. Each
 * change is written through a setBd* setter of AdLimitStore first and then to the field.
 */
package com.mirinor.ad_lib.frequency;

import android.content.Context;

import com.mirinor.ad_lib.util.AdLimitStore;
import com.mirinor.mob.utils.ValueUtils;

import java.util.Date;

/**
 * 百度 (sdkId 3): key, enabled flag, and per slot the server's callback switch, placement and
 * limit record.
 */
public class InterstitialLimits {

    /**
     * Keys and placements default to the empty string, and nothing in this class reads them.
     */
    public static String appKey = "";
    public static String splashPlacement = "";
    public static String interactionPlacement = "";
    public static String bannerPlacement = "";
    public static String feedPlacement = "";
    public static String rewardVideoPlacement = "";

    // 是否已经启用
    public static boolean enabled;
    /**
     * The five switches default to false and, like the placements, are only ever set outside this
     * class.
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
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // The initial "0_-1" gives recordTime 0 and recordCount -1, and -1 is also the second
        // argument here; the check below then needs an interval of 0 or more before anything is
        // counted.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    // A count of 0 is not spent further, so repeated closes leave "T_0" unchanged.
                    recordCount -= 1;
                    AdLimitStore.setBdBannerLimit(context, recordTime, recordCount);
                    bannerLimit = recordTime + "_" + recordCount;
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
                    // With interval 4 and a 24-hour period, "T_0" stays until strictly more than
                    // 86,400,000 ms have passed since T; at exactly T plus that amount the test is
                    // still false.
                    if ((newTime - count) > recordTime){
                        // A restart writes the new period start and full count through
                        // setBdBannerLimit, then mirrors the same text into bannerLimit.
                        AdLimitStore.setBdBannerLimit(context, newTime, interval);
                        bannerLimit = newTime + "_" + interval;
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
        // Same "time_count" rules as applyBannerLimit, held in interactionLimit.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // Interaction persists through setBdInteractionLimit; a stored count above 0 is spent on a
        // close whatever interval is.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setBdInteractionLimit(context, recordTime, recordCount);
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
                    // If interval drops from 3 to 2 while "T_3" is stored, nothing changes until
                    // the period has passed, and then the record becomes "now_2".
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setBdInteractionLimit(context, newTime, interval);
                        interactionLimit = newTime + "_" + interval;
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
        // feedLimit must keep the same "time_count" shape, with an "_" present.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // Feed's record is persisted through setBdNativeLimit.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setBdNativeLimit(context, recordTime, recordCount);
                    feedLimit = recordTime + "_" + recordCount;
                }
            }else {
                // 跟下发配置的次数不相等
                if (recordCount != interval){
                    // 计算新的次数和刷新时间
                    long newTime = new Date().getTime();
                    // 推算24小时周期
                    if (interval >= 0 && count <= 0){
                        // A zero or negative count becomes one day only when interval is 0 or
                        // more. With interval -1 and count 0 the test below passes and the record
                        // becomes "now_-1"; while interval stays -1, both values are then negative
                        // and later calls do nothing.
                        count = 24 * 60 * 60 * 1000;
                    }
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setBdNativeLimit(context, newTime, interval);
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
        // Same parsing rules for rewardVideoLimit.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // Reward video persists through setBdRewardVideoLimit.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setBdRewardVideoLimit(context, recordTime, recordCount);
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
                    // The first call with record "0_-1" and interval 2 restarts it as "now_2",
                    // since -1 differs from 2 and any real clock is past 0 plus one day.
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setBdRewardVideoLimit(context, newTime, interval);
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
        // splashLimit uses the same "time_count" shape, and a missing "_" makes index 1 fail.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // Splash persists through setBdSplashLimit.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setBdSplashLimit(context, recordTime, recordCount);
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
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setBdSplashLimit(context, newTime, interval);
                        // Only the in-memory splashLimit is read by the next call; the store is
                        // written but never read back in this class.
                        splashLimit = newTime + "_" + interval;
                    }
                }
            }
        }
    }
}
