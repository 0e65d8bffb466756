/*
 * Receives the Toutiao load result and holds the per-load state that ToutiaoAdInteractionListener
 * reads later. On load it attaches that interaction listener and either shows the ad at once or
 * appends it to RewardVideoLoader.cachedAds. The caller is told about a cached ad only in
 * onRewardVideoCached. Load errors run the fallback once per load or report a failure through the
 * shared flags.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.Ad;

import java.util.Date;

final class ToutiaoLoadListener implements TTAdNative.RewardVideoAdListener {
    final String posId;
    final boolean autoShow;
    final String userId;
    final String requestId;
    final String loadTime;
    final Date startLoadTime;
    final AdManager.IRewardVideoAdLoadListener listener;
    final Activity context;
    final AdManagerHolder.DelayedTask fallback;

    ToutiaoLoadListener(AdManagerHolder.DelayedTask fallback, AdManager
            .IRewardVideoAdLoadListener listener, Activity context, String posId, String requestId, String loadTime, Date startLoadTime, boolean autoShow, String
                                userId) {
        this.fallback = fallback;
        this.listener = listener;
        this.context = context;
        this.posId = posId;
        this.requestId = requestId;
        this.loadTime = loadTime;
        this.startLoadTime = startLoadTime;
        this.autoShow = autoShow;
        this.userId = userId;
    }

    @Override
    public void onError(int i, String s) {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onError_" + i + ":" + s);
        // With a fallback, the first error runs it and every error is logged at the end. Without
        // one, the first error while slot 0 is false calls onAdFail; code 7 and message "x" give
        // "7:x" for the caller and "7x" in the log. Later errors are only logged.
        if (fallback != null) {
            if (!RewardVideoLoader.toutiaoErrorHandled) {
                RewardVideoLoader.toutiaoErrorHandled = true;
                fallback.run();
            }
        } else {
            if (!RewardVideoLoader.adEventFlags[0]) {
                RewardVideoLoader.adEventFlags[0] = true;
                listener.onAdFail(i + ":" + s);
                AdEventLogger.logEvent(context, posId, 1, "", i + "" + s, requestId, loadTime + "" + (new Date().getTime
                        () - startLoadTime.getTime()));
                return;
            }
        }
        AdEventLogger.logEvent(context, posId, 1, "", i + "" + s, requestId, loadTime + "" + (new Date().getTime()
                - startLoadTime.getTime()));
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onRewardVideoAdLoad_广告类型:" + RewardVideoLoader.describeAdType
                (rewardVideoAd.getRewardVideoAdType()));
        // Attached before the show call so this listener is already in place for the show's
        // callbacks.
        rewardVideoAd.setRewardAdInteractionListener(new ToutiaoAdInteractionListener(this));
        if (autoShow) {
            rewardVideoAd.showRewardVideoAd(context);
        } else {
            Ad ad = new Ad();
            ad.ad = rewardVideoAd;
            RewardVideoLoader.cachedAds.add(ad);
        }
    }

    @Override
    public void onRewardVideoCached() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onRewardVideoCached");
        // Relies on the Ad appended in onRewardVideoAdLoad being the newest entry; if the list is
        // empty, get(size - 1) throws.
        if (!autoShow) {
            listener.onRewardVideoCached(RewardVideoLoader.cachedAds.get(RewardVideoLoader.cachedAds.size
                    () - 1));
        }
    }
}
