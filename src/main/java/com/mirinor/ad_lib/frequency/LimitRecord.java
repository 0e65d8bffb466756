package com.mirinor.ad_lib.frequency;

import android.content.Context;

import com.mirinor.mob.utils.ValueUtils;

import java.util.Date;

/**
 * The "time_count" limit record rules of the frequency classes, for ToutiaoConfig and
 * ExpressConfig: the window start in epoch ms, then the count remaining; "0_-1" means no window
 * and no limit.
 */
class LimitRecord {

    /** Persists a record under the key that initSdks loads it from. */
    interface Store {
        void set(Context context, long lastTime, int limitMax);
    }

    /**
     * @param interval 次数上限，小于0时不限制
     * @param count 统计周期（毫秒），小于等于0时按24小时计算
     * @param isClosed 是否扣减一次计数
     * @return the record after the update
     */
    static String apply(Context context, String record, int interval, long count, boolean isClosed, Store store) {
        String[] recordItemList = record.split("_");
        long recordTime = ValueUtils.getLong(recordItemList[0]);
        int recordCount = ValueUtils.getInt(recordItemList[1], -1);
        // 需要有一个限制，才进行统计
        if (recordCount >= 0 || interval >= 0) {
            if (isClosed) {
                // 之前尚有次数，减1; the window start is kept
                if (recordCount > 0) {
                    recordCount -= 1;
                    store.set(context, recordTime, recordCount);
                    return recordTime + "_" + recordCount;
                }
            } else if (recordCount != interval) {
                long newTime = new Date().getTime();
                // 推算24小时周期
                if (interval >= 0 && count <= 0) {
                    count = 24 * 60 * 60 * 1000;
                }
                if ((newTime - count) > recordTime) {
                    store.set(context, newTime, interval);
                    return newTime + "_" + interval;
                }
            }
        }
        return record;
    }
}
