/*
 * Holds a third account's settings as public static fields: an app id, enabled flag, five
 * placements, five callback switches and five "time_count" frequency records for splash, feed,
 * draw, full screen and rewarded video. Each apply method reads only its own record and takes one
 * of two paths. On a close it spends one unit if the count is above 0. Otherwise, if the count
 * differs from interval and more than count milliseconds have passed since the recorded time, it
 * starts a new period at now with interval as the count. Changes go through a setKs* setter of
 * AdLimitStore before the field is updated.
 */
package com.mirinor.ad_lib.frequency;

import android.content.Context;

import com.mirinor.ad_lib.util.AdLimitStore;
import com.mirinor.mob.utils.ValueUtils;

import java.util.Date;

/**
 * 快手 (sdkId 5): app id, enabled flag, and per slot the server's callback switch, placement and
 * limit record.
 */
public class RewardLimits {

    /**
     * This class names its identifier appId where the others use appKey; it and the placements
     * default to the empty string and are not read here.
     */
    public static String appId = "";
    public static String splashPlacement = "";
    public static String feedPlacement = "";
    public static String rewardVideoPlacement = "";
    public static String fullScreenPlacement = "";
    public static String drawPlacement = "";

    // 是否已经启用
    public static boolean enabled;
    /**
     * There are five switches, one for each slot that has a limit record, all false until set from
     * outside.
     */
    public static boolean splashCallback;
    public static boolean feedCallback;
    public static boolean rewardVideoCallback;
    public static boolean fullScreenCallback;
    public static boolean drawCallback;

    // 开屏广告
    public static String splashLimit = "0_-1";
    // 信息流广告
    public static String feedLimit = "0_-1";
    // draw广告
    public static String drawLimit = "0_-1";
    // 全屏视频
    public static String fullScreenLimit = "0_-1";
    // 激励视频
    public static String rewardVideoLimit = "0_-1";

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
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // Parsing "0_-1" yields time 0 and count -1; if interval is also -1, the check below ends
        // the method with no write.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    // Spending keeps the period start, so "T_3" becomes "T_2", and a count of 0 is
                    // left alone.
                    recordCount -= 1;
                    AdLimitStore.setKsRewardVideoLimit(context, recordTime, recordCount);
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
                    // Trace with interval 3 and count 0: count becomes 86,400,000, and a record
                    // "T_1" resets to "now_3" only once now exceeds T + 86,400,000.
                    if ((newTime - count) > recordTime){
                        // Written through setKsRewardVideoLimit first, then mirrored into
                        // rewardVideoLimit with the same text.
                        AdLimitStore.setKsRewardVideoLimit(context, newTime, interval);
                        rewardVideoLimit = newTime + "_" + interval;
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
        // Same rules as applyRewardVideoLimit, held in fullScreenLimit.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // Full screen persists through setKsFullScreenVideoLimit.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setKsFullScreenVideoLimit(context, recordTime, recordCount);
                    fullScreenLimit = recordTime + "_" + recordCount;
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
                    // A positive count from the caller is used as is, for example 1,800,000 for
                    // half an hour; only a non-positive count with a real limit falls back to one
                    // day.
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setKsFullScreenVideoLimit(context, newTime, interval);
                        fullScreenLimit = newTime + "_" + interval;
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
        // feedLimit needs the "time_count" shape, with an "_" present.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // Feed persists through setKsNativeLimit, not through a setter with Feed in its name.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setKsNativeLimit(context, recordTime, recordCount);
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
                    // A record whose count already equals interval never reaches this test, so its
                    // period start is not refreshed, and a close that later lowers the count is
                    // still measured from the old start.
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setKsNativeLimit(context, newTime, interval);
                        feedLimit = newTime + "_" + interval;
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
        // Same parsing rules for drawLimit.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // Draw persists through setKsDrawFeedLimit, separate from the feed slot's
        // setKsNativeLimit.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setKsDrawFeedLimit(context, recordTime, recordCount);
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
                    // If interval rises from 1 to 4 mid-period while "T_0" is stored, the record
                    // stays "T_0" until the period ends, so the higher limit takes effect only
                    // from the next period.
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setKsDrawFeedLimit(context, newTime, interval);
                        drawLimit = newTime + "_" + interval;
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
        // splashLimit uses the same "time_count" shape.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // Splash persists through setKsSplashLimit.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    // Only calls with isClosed true lower the count; the restart path below can
                    // only set it to interval.
                    recordCount -= 1;
                    AdLimitStore.setKsSplashLimit(context, recordTime, recordCount);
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
                        AdLimitStore.setKsSplashLimit(context, newTime, interval);
                        // The new period is measured from this call, not from the old start plus
                        // one period.
                        splashLimit = newTime + "_" + interval;
                    }
                }
            }
        }
    }
}
