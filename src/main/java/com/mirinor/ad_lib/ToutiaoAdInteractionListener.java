/*
 * Relays playback events of a TTRewardVideoAd to the caller, using the state stored on the
 * ToutiaoLoadListener that created it. Exposure, click and reward are each logged once through the
 * shared RewardVideoLoader.adEventFlags slots 0, 2 and 1. Exposure and click callbacks are gated
 * by ToutiaoConfig.rewardVideoCallback, while close is always passed on. A video error runs the
 * fallback once per load through RewardVideoLoader.toutiaoErrorHandled, or else reports the
 * failure.
 */
package com.mirinor.ad_lib;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mirinor.ad_lib.frequency.ToutiaoConfig;
import com.mirinor.ad_lib.report.AdEventLogger;

import java.util.Date;

class ToutiaoAdInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    final ToutiaoLoadListener loadListener;

    ToutiaoAdInteractionListener(ToutiaoLoadListener toutiaoLoadListener) {
        loadListener = toutiaoLoadListener;
    }

    @Override

    public void onAdClose() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onAdClose");
        loadListener.listener.onAdClose();
    }

    @Override

    public void onAdShow() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onAdShow");
        if (ToutiaoConfig.rewardVideoCallback) {
            loadListener.listener.onAdExposure();
        }
        // Taking slot 0 here also means a later load error without a fallback is only logged by
        // ToutiaoLoadListener, not passed to onAdFail.
        if (!RewardVideoLoader.adEventFlags[0]) {
            RewardVideoLoader.adEventFlags[0] = true;
            AdEventLogger.logEvent(loadListener.context, loadListener.posId, 1, "", "", loadListener.requestId, loadListener.loadTime + "" + (new Date().getTime() - loadListener.startLoadTime
                    .getTime()));
        }
    }

    @Override

    public void onAdVideoBarClick() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onAdVideoBarClick");
        if (ToutiaoConfig.rewardVideoCallback) {
            loadListener.listener.onAdClick();
        }
        if (!RewardVideoLoader.adEventFlags[2]) {
            RewardVideoLoader.adEventFlags[2] = true;
            // The timing string is loadTime followed by the elapsed milliseconds, so "3" and 1200
            // ms give "31200"; the event code here is 1.
            AdEventLogger.logEvent(loadListener.context, loadListener.posId, 1, "", "", loadListener.requestId, loadListener.loadTime + "" + (new Date().getTime() - loadListener.startLoadTime
                    .getTime()));
        }
    }

    @Override

    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
        // The amount and name are used only in this log line.
        String verifyMsg = "verify:" + b + " amount:" + i + " name:" + s;
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onRewardVerify_" + verifyMsg);
        // Only a verified reward reaches the caller. The reward report uses userId as given to the
        // load, which may be empty even when the slot sent "user123".
        if (b) {
            loadListener.listener.onRewardVerify();
            if (!RewardVideoLoader.adEventFlags[1]) {
                RewardVideoLoader.adEventFlags[1] = true;
                AdEventLogger.logEvent(loadListener.context, loadListener.posId, 1, "", "", loadListener.requestId, loadListener.loadTime + "" + (new Date().getTime() - loadListener.startLoadTime.getTime()));
                AdEventLogger.logReward(loadListener.context, loadListener.posId, loadListener.userId);
            }
        }
    }

    @Override

    public void onSkippedVideo() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onSkippedVideo");
    }

    @Override

    public void onVideoComplete() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onVideoComplete");
    }

    @Override

    public void onVideoError() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_1_onVideoError");
        // With a fallback, only the first error after a load runs it and nothing is logged.
        // Without one, every video error calls onAdFail with an empty message and is logged, with
        // no adEventFlags check.
        if (loadListener.fallback != null) {
            if (!RewardVideoLoader.toutiaoErrorHandled) {
                RewardVideoLoader.toutiaoErrorHandled = true;
                loadListener.fallback.run();
            }
        } else {
            loadListener.listener.onAdFail("");
            AdEventLogger.logEvent(loadListener.context, loadListener.posId, 1, "", "", loadListener.requestId, loadListener.loadTime + "" + (new Date().getTime() - loadListener.startLoadTime.getTime()));
        }
    }
}
