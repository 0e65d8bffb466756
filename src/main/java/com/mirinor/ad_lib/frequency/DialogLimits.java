/*
 * Holds one account's key, enabled flag, a single rewarded-video placement and callback switch,
 * and that slot's "time_count" record. applyRewardVideoLimit spends that record on a close, or
 * restarts it at interval once the period expires, writing each change through
 * setYlbRewardVideoLimit before updating the static field.
 */
package com.mirinor.ad_lib.frequency;

import android.content.Context;

import com.mirinor.ad_lib.util.AdLimitStore;
import com.mirinor.mob.utils.ValueUtils;

import java.util.Date;

/**
 * Wannuo (sdkId 98): key, enabled flag, and the rewarded video's callback switch, placement and
 * limit record.
 */
public class DialogLimits {

    public static String appKey = "";
    public static String rewardVideoPlacement = "";

    // 是否已经启用
    public static boolean enabled;
    public static boolean rewardVideoCallback;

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
        // For example, record "T_1" with interval 1 and isClosed false does nothing because the
        // counts match. After a close it becomes "T_0", and a later call with count 0, more than
        // 24 hours after T, restores "now_1".
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0){
            // 是否需要把计数减少
            if (isClosed){
                // 之前尚有次数，减1
                if (recordCount > 0){
                    recordCount -= 1;
                    AdLimitStore.setYlbRewardVideoLimit(context, recordTime, recordCount);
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
                        AdLimitStore.setYlbRewardVideoLimit(context, newTime, interval);
                        rewardVideoLimit = newTime + "_" + interval;
                    }
                }
            }
        }
    }
}
