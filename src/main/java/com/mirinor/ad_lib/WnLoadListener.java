/*
 * Handles the result of a WN rewarded video load, keeping the per-load state that
 * WnAdInteractionListener reads. A loaded ad first gets its interaction listener, then is either
 * shown at once or cached and handed to the caller in the same call. Load errors run the fallback
 * once per load through RewardVideoLoader.wnErrorHandled, or report the failure.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;

import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.Ad;
import com.wannuosili.sdk.WNAdDownloadListener;
import com.wannuosili.sdk.WNRewardVideoAd;

import java.util.Date;

final class WnLoadListener implements WNRewardVideoAd.RewardVideoAdListener {
    final String posId;
    final boolean autoShow;
    final String requestId;
    final String loadTime;
    final Date startLoadTime;
    final String userId;
    final AdManager.IRewardVideoAdLoadListener listener;
    final Activity context;
    final AdManagerHolder.DelayedTask fallback;

    WnLoadListener(final AdManagerHolder.DelayedTask fallback, AdManager.IRewardVideoAdLoadListener listener, Activity context, String
            posId, String requestId, String loadTime, Date startLoadTime, String userId, final boolean autoShow) {
        this.fallback = fallback;
        this.listener = listener;
        this.context = context;
        this.posId = posId;
        this.requestId = requestId;
        this.loadTime = loadTime;
        this.startLoadTime = startLoadTime;
        this.userId = userId;
        this.autoShow = autoShow;
    }

    @Override
    public void onError(int i, String s) {
        Log.d("RewardVideoAd", "loadRewardVideoAd_98_onError_" + i + ":" + s);
        // With a fallback, only the first error runs it and every error is logged. Without one,
        // the first error while slot 0 is false calls onAdFail with "code:msg" and returns; later
        // errors are only logged, with code and message joined without a separator.
        if (this.fallback != null) {
            if (!RewardVideoLoader.wnErrorHandled) {
                RewardVideoLoader.wnErrorHandled = true;
                this.fallback.run();
            }
        } else {
            if (!RewardVideoLoader.adEventFlags[0]) {
                RewardVideoLoader.adEventFlags[0] = true;
                this.listener.onAdFail(i + ":" + s);
                AdEventLogger.logEvent(this.context, this.posId, 98, "", i + "" + s, this.requestId, this.loadTime + "" + (new
                        Date().getTime() - this.startLoadTime.getTime()));
                return;
            }
        }
        AdEventLogger.logEvent(this.context, this.posId, 98, "", i + "" + s, this.requestId, this.loadTime + "" + (new Date()
                .getTime() - this.startLoadTime.getTime()));
    }

    @Override
    public void onLoad(WNRewardVideoAd wnRewardVideoAd) {
        Log.d("RewardVideoAd", "loadRewardVideoAd_98_onLoad");
        // A null ad is dropped silently: nothing is shown, cached or reported as a failure.
        if (wnRewardVideoAd != null) {
            // Attached before the show so the show's callbacks reach WnAdInteractionListener.
            wnRewardVideoAd.setInteractionListener(new WnAdInteractionListener(this));
            if (autoShow) {
                wnRewardVideoAd.showRewardVideoAd(context);
            } else {
                // Unlike the Toutiao path, the caller is told about the cached ad here, with no
                // separate cached callback.
                Ad ad = new Ad();
                ad.ad = wnRewardVideoAd;
                RewardVideoLoader.cachedAds.add(ad);
                listener.onRewardVideoCached(RewardVideoLoader.cachedAds.get(RewardVideoLoader.cachedAds
                        .size() - 1));
            }
            // Only for type 5 is a download listener attached, and it only writes debug logs;
            // other types get none.
            if (wnRewardVideoAd.getType() == 5) {
                wnRewardVideoAd.setDownloadListener(new WNAdDownloadListener() {
                    @Override
                    public void onDownloadFailed(String s, String s1) {
                        Log.d("RewardVideoAd", "loadRewardVideoAd_98_onDownloadFailed");
                    }

                    @Override
                    public void onDownloadFinished(long l, String s, String s1) {
                        Log.d("RewardVideoAd", "loadRewardVideoAd_98_onDownloadFinished");
                    }

                    @Override
                    public void onDownloadStarted(long l, String s, String s1) {
                        Log.d("RewardVideoAd", "loadRewardVideoAd_98_onDownloadStarted");
                    }
                });
            }
        }
    }
}
