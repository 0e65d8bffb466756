/*
 * Forwards playback events from a loaded KsRewardVideoAd to the caller's
 * IRewardVideoAdLoadListener. It reads the context, ids, timing and fallback stored on the
 * KsRewardVideoLoadListener it wraps. Clicks and rewards are logged to AdEventLogger at most once
 * each, guarded by the shared RewardVideoLoader.adEventFlags. A play error either runs the
 * fallback once per load, guarded by RewardVideoLoader.ksErrorHandled, or reports the failure.
 */
package com.mirinor.ad_lib;

import android.util.Log;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.mirinor.ad_lib.frequency.RewardLimits;
import com.mirinor.ad_lib.report.AdEventLogger;

import java.util.Date;

class KsAdInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {
    /**
     * Holds the per-load state that every callback below reads: listener, context, posId,
     * requestId, loadTime, startLoadTime, rewardId and fallback.
     */
    final KsRewardVideoLoadListener loadListener;

    KsAdInteractionListener(KsRewardVideoLoadListener ksLoadListener) {
        loadListener = ksLoadListener;
    }

    @Override
    public void onAdClicked() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_5_onAdClicked");
        // The caller hears about clicks only while RewardLimits.rewardVideoCallback is set; the
        // logged event below does not depend on it.
        if (RewardLimits.rewardVideoCallback) {
            loadListener.listener.onAdClick();
        }
        if (!RewardVideoLoader.adEventFlags[2]) {
            RewardVideoLoader.adEventFlags[2] = true;
            // The last argument joins loadTime and the milliseconds since the load began as text,
            // so loadTime "3" and 1200 ms give "31200".
            AdEventLogger.logEvent(loadListener.context, loadListener.posId, 5, "", "", loadListener.requestId, loadListener.loadTime + "" + (new Date().getTime() - loadListener
                    .startLoadTime.getTime()));
        }
    }

    @Override
    public void onPageDismiss() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_5_onPageDismiss");
        loadListener.listener.onAdClose();
    }

    @Override
    public void onRewardVerify() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_5_onRewardVerify");
        // The reward reaches the caller on every call; only the log entry and the reward report
        // under rewardId are limited to once by slot 1.
        loadListener.listener.onRewardVerify();
        if (!RewardVideoLoader.adEventFlags[1]) {
            RewardVideoLoader.adEventFlags[1] = true;
            AdEventLogger.logEvent(loadListener.context, loadListener.posId, 5, "", "", loadListener.requestId, loadListener.loadTime + "" + (new Date().getTime
                    () - loadListener.startLoadTime.getTime()));
            AdEventLogger.logReward(loadListener.context, loadListener.posId, loadListener.rewardId);
        }
    }

    @Override
    public void onVideoPlayEnd() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_5_onVideoPlayEnd");
    }

    @Override
    public void onVideoPlayError(int i, int i1) {
        Log.d("RewardVideoAd", "loadRewardVideoAd_5_onVideoPlayError_" + i + ":" + i1);
        if (loadListener.fallback != null) {
            // loadKsRewardVideoAd clears ksErrorHandled, so the fallback runs at most once per
            // load even if several play errors arrive; nothing is logged on this branch.
            if (!RewardVideoLoader.ksErrorHandled) {
                RewardVideoLoader.ksErrorHandled = true;
                loadListener.fallback.run();
            }
        } else {
            // Without a fallback every play error notifies the caller and is logged, with no
            // adEventFlags check; the log joins the two codes with no separator, so 1 and 2 become
            // "12", while the caller gets "1:2".
            loadListener.listener.onAdFail(i + ":" + i1);
            AdEventLogger.logEvent(loadListener.context, loadListener.posId, 5, "", i + "" + i1, loadListener.requestId, loadListener.loadTime + "" + (new Date().getTime() - loadListener.startLoadTime.getTime()));
        }
    }

    @Override
    public void onVideoPlayStart() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_5_onVideoPlayStart");
    }
}
