package com.mirinor.ad_lib.frequency;

import android.content.Context;

import com.mirinor.ad_lib.util.AdLimitStore;
import com.mirinor.mob.utils.ValueUtils;

import java.util.Date;

/**
 * 广告卡片限制
 */
public class AdSlotLimits {

    public static boolean ready;
    public static boolean paused;

    public static String appKey = "";
    public static String placementKey = "";
    public static String sourceKey = "";
    public static String channelKey = "";
    public static String title = "";
    public static String description = "";
    public static String iconUrl = "";
    public static String imageUrl = "";
    public static String actionUrl = "";

    // 是否已经启用
    public static boolean enabled;
    // 是否处于加载中
    public static boolean loaded;
    // 是否处于点击中
    public static boolean clicked;
    // 是否处于关闭中
    public static boolean closed;
    // 是否已经广告曝光
    public static boolean exposed;
    // 是否已经加载失败
    public static boolean failed;

    // 广告卡片弹屏广告
    public static String popupRecord = "0_-1";
    // 广告卡片信息流广告
    public static String feedRecord = "0_-1";
    // 广告卡片插屏广告
    public static String interstitialRecord = "0_-1";
    // 广告卡片draw信息流广告
    public static String drawRecord = "0_-1";
    // 广告卡片开屏广告
    public static String splashRecord = "0_-1";
    // 广告卡片横幅广告
    public static String bannerRecord = "0_-1";
    // 广告卡片激励视频广告
    public static String rewardVideoRecord = "0_-1";
    // 广告卡片原生广告
    public static String nativeRecord = "0_-1";

    /**
     * 插屏广告限制
     * @param context 安卓上下文
     * @param interval 次数上限，小于0时不限制
     * @param count 统计周期（毫秒），小于等于0时按24小时计算
     * @param isClosed 是否扣减一次计数
     */
    public static void applyInterstitialLimit(Context context, int interval, long count, boolean isClosed){
        // 记录时间
        String[] recordItemList = interstitialRecord.split("_");
        // The record is "time_count": the window start in epoch milliseconds, then the count
        // remaining. The default "0_-1" holds no window and no limit. The string must contain "_",
        // or reading index 1 fails.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // Nothing runs when the stored count and interval are both negative. A stored count equal
        // to interval skips the refresh, even after the period has passed.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    // Reached only with a positive count, so the count never drops below zero. A
                    // count of 0 or -1 is left unchanged.
                    recordCount -= 1;
                    // The old window start is written back, so a decrement neither restarts nor
                    // extends the window.
                    AdLimitStore.setGdt2BannerLimit(context, recordTime, recordCount);
                    interstitialRecord = recordTime + "_" + recordCount;
                }
            }else {
                // 跟下发配置的次数不相等
                if (recordCount != interval){
                    // 计算新的次数和刷新时间
                    long newTime = new Date().getTime();
                    // 推算24小时周期
                    if (interval >= 0 && count <= 0){
                        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in int before widening
                        // to long. Skipped when interval is negative, so count stays as passed.
                        count = 24 * 60 * 60 * 1000;
                    }
                    // Refresh only once more than count ms separate now from the window start. For
                    // example, with start 1,000 and a 24-hour period, the refresh happens when now
                    // exceeds 86,401,000. A start of 0 refreshes on the first call.
                    if ((newTime - count) > recordTime){
                        // The storage and the field get the same time and count, so keep the two
                        // writes paired.
                        AdLimitStore.setGdt2BannerLimit(context, newTime, interval);
                        interstitialRecord = newTime + "_" + interval;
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
        String[] recordItemList = rewardVideoRecord.split("_");
        // Same "time_count" rules as applyInterstitialLimit, held in rewardVideoRecord.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setGdt2DrawFeedLimit(context, recordTime, recordCount);
                    rewardVideoRecord = recordTime + "_" + recordCount;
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
                    // With interval negative and count <= 0, now - count >= now, so any past start
                    // refreshes. For example, count 0, start 500 and now 1,000 give 1,000 > 500.
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setGdt2DrawFeedLimit(context, newTime, interval);
                        rewardVideoRecord = newTime + "_" + interval;
                    }
                }
            }
        }
    }

    /**
     * 横幅广告限制
     * @param context 安卓上下文
     * @param interval 次数上限，小于0时不限制
     * @param count 统计周期（毫秒），小于等于0时按24小时计算
     * @param isClosed 是否扣减一次计数
     */
    public static void applyBannerLimit(Context context, int interval, long count, boolean isClosed){
        // 记录时间
        String[] recordItemList = bannerRecord.split("_");
        // bannerRecord must keep the "time_count" shape, with an "_" present.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    // For example, "5000_2" becomes "5000_1", and the window start stays 5000.
                    recordCount -= 1;
                    AdLimitStore.setGdt2FullScreenVideoLimit(context, recordTime, recordCount);
                    bannerRecord = recordTime + "_" + recordCount;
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
                    // A count larger than the current epoch time makes now - count negative, so a
                    // start of 0 or later is never refreshed.
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setGdt2FullScreenVideoLimit(context, newTime, interval);
                        bannerRecord = newTime + "_" + interval;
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
        String[] recordItemList = feedRecord.split("_");
        // Same parsing rules for feedRecord.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setGdt2InteractionLimit(context, recordTime, recordCount);
                    feedRecord = recordTime + "_" + recordCount;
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
                    // For example, "0_-1" with interval 3 and count 0 gets the 24-hour period, now
                    // - 86,400,000 > 0, and "now_3" is stored.
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setGdt2InteractionLimit(context, newTime, interval);
                        feedRecord = newTime + "_" + interval;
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
        String[] recordItemList = nativeRecord.split("_");
        // nativeRecord uses the same "time_count" shape, and a missing "_" makes index 1 fail.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setGdt2Native2Limit(context, recordTime, recordCount);
                    nativeRecord = recordTime + "_" + recordCount;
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
                    // With stored "1000_2" and interval -1, the block runs because 2 >= 0. With
                    // count 0, "now_-1" is stored and later calls skip the block.
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setGdt2Native2Limit(context, newTime, interval);
                        nativeRecord = newTime + "_" + interval;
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
        String[] recordItemList = drawRecord.split("_");
        // Same parsing rules for drawRecord.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    // Only a positive count gets here, so the count stops at 0.
                    recordCount -= 1;
                    AdLimitStore.setGdt2NativeLimit(context, recordTime, recordCount);
                    drawRecord = recordTime + "_" + recordCount;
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
                        drawRecord = newTime + "_" + interval;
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
        String[] recordItemList = splashRecord.split("_");
        // splashRecord keeps the same "time_count" shape.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setGdt2RewardVideoLimit(context, recordTime, recordCount);
                    splashRecord = recordTime + "_" + recordCount;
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
                    // Equal stored and configured counts never reach this check, so an expired
                    // window with an unchanged limit keeps its old start.
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setGdt2RewardVideoLimit(context, newTime, interval);
                        splashRecord = newTime + "_" + interval;
                    }
                }
            }
        }
    }

    /**
     * 弹屏广告限制
     * @param context 安卓上下文
     * @param interval 次数上限，小于0时不限制
     * @param count 统计周期（毫秒），小于等于0时按24小时计算
     * @param isClosed 是否扣减一次计数
     */
    public static void applyPopupLimit(Context context, int interval, long count, boolean isClosed){
        // 记录时间
        String[] recordItemList = popupRecord.split("_");
        // Same parsing rules for popupRecord.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setGdt2SplashLimit(context, recordTime, recordCount);
                    popupRecord = recordTime + "_" + recordCount;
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
                    // The refresh needs now - count > start. With a 24-hour period and start
                    // 1,000, now must exceed 86,401,000.
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setGdt2SplashLimit(context, newTime, interval);
                        popupRecord = newTime + "_" + interval;
                    }
                }
            }
        }
    }
}
