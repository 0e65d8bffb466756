/*
 * Keeps a fourth account's key, enabled flag, three placements, three callback switches and three
 * "time_count" records for splash, rewarded video and full screen, all as public static fields.
 * Each apply method spends one unit of its own count on a close. Otherwise it restarts its record
 * at now with interval as the count, once the period has run out and the count differs. It writes
 * through a setSigMob* setter of AdLimitStore before updating the field.
 */
package com.mirinor.ad_lib.frequency;

import android.content.Context;

import com.mirinor.ad_lib.util.AdLimitStore;
import com.mirinor.mob.utils.ValueUtils;

import java.util.Date;

/**
 * Sigmob (sdkId 4): key, enabled flag, and per slot the server's callback switch, placement and
 * limit record.
 */
public class SplashLimits {

    /**
     * The key and placements default to the empty string and are not read in this class.
     */
    public static String appKey = "";
    public static String splashPlacement = "";
    public static String rewardVideoPlacement = "";
    public static String fullScreenPlacement = "";

    // 是否已经启用
    public static boolean enabled;
    /**
     * Each of the three slots has both a switch here and a limit record below, and all switches
     * are false by default.
     */
    public static boolean splashCallback;
    public static boolean rewardVideoCallback;
    public static boolean fullScreenCallback;

    // 开屏广告
    public static String splashLimit = "0_-1";
    // 激励视频
    public static String rewardVideoLimit = "0_-1";
    // 全屏视频
    public static String fullScreenLimit = "0_-1";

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
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // The initial "0_-1" parses to time 0 and count -1, and nothing happens unless the stored
        // count or interval is 0 or more.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setSigMobFullScreenVideoLimit(context, recordTime, recordCount);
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
                    // With interval 1 and a one-day period, a record "T_0" restarts as "now_1"
                    // only once more than 86,400,000 ms have passed since T.
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setSigMobFullScreenVideoLimit(context, newTime, interval);
                        fullScreenLimit = newTime + "_" + interval;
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
        // Same rules as applyFullScreenVideoLimit, held in rewardVideoLimit.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // Reward video persists through setSigMobRewardVideoLimit.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    // For example "T_2" after a close becomes "T_1"; at "T_0" further closes write
                    // nothing.
                    recordCount -= 1;
                    AdLimitStore.setSigMobRewardVideoLimit(context, recordTime, recordCount);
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
                    if ((newTime - count) > recordTime){
                        // Time and count are replaced together, so a later close spends from the
                        // new full count.
                        AdLimitStore.setSigMobRewardVideoLimit(context, newTime, interval);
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
        String[] recordItemList = SplashLimits.splashLimit.split("_");
        // Same "time_count" shape for splashLimit.
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        // SplashLimits.splashLimit is this class's own splashLimit, and the class prefix changes
        // nothing. It persists through setSigMobSplashLimit.
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setSigMobSplashLimit(context, recordTime, recordCount);
                    SplashLimits.splashLimit = recordTime + "_" + recordCount;
                }
            }else {
                // 跟下发配置的次数不相等
                if (recordCount != interval){
                    // 计算新的次数和刷新时间
                    long newTime = new Date().getTime();
                    // 推算24小时周期
                    if (interval >= 0 && count <= 0){
                        // With interval -1 the one-day default is skipped. If the stored count is
                        // 0 or more and count is 0, the test below passes at once and stores
                        // "now_-1".
                        count = 24 * 60 * 60 * 1000;
                    }
                    if ((newTime - count) > recordTime){
                        AdLimitStore.setSigMobSplashLimit(context, newTime, interval);
                        SplashLimits.splashLimit = newTime + "_" + interval;
                    }
                }
            }
        }
    }
}
