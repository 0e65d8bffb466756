/*
 * Relays playback events of a WNRewardVideoAd to the caller, using the state stored on its
 * WnLoadListener. Exposure, click and reward are each logged once through the shared adEventFlags
 * slots 0, 2 and 1. Exposure and click callbacks are gated by DialogLimits.rewardVideoCallback,
 * while close is always passed on.
 */
package com.mirinor.ad_lib;

import android.util.Log;

import com.mirinor.ad_lib.frequency.DialogLimits;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.wannuosili.sdk.WNRewardVideoAd;

import java.util.Date;

class WnAdInteractionListener implements WNRewardVideoAd.InteractionListener {
    final WnLoadListener loadListener;

    WnAdInteractionListener(WnLoadListener wnLoadListener) {
        loadListener = wnLoadListener;
    }

    @Override
    public void onAdClick() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_98_onAdClick");
        if (DialogLimits.rewardVideoCallback) {
            loadListener.listener.onAdClick();
        }
        if (!RewardVideoLoader.adEventFlags[2]) {
            RewardVideoLoader.adEventFlags[2] = true;
            // Logs with event code 98 and a timing string of loadTime followed by the elapsed
            // milliseconds, so "3" and 1200 ms give "31200".
            AdEventLogger.logEvent(loadListener.context, loadListener.posId, 98, "", "", loadListener.requestId, loadListener.loadTime + "" + (new Date().getTime() - loadListener.startLoadTime.getTime()));
        }
    }

    @Override
    public void onAdClose() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_98_onAdClose");
        loadListener.listener.onAdClose();
    }

    @Override
    public void onAdShow() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_98_onAdShow");
        if (DialogLimits.rewardVideoCallback) {
            loadListener.listener.onAdExposure();
        }
        // Taking slot 0 here means a later WN load error without a fallback is only logged, not
        // passed to onAdFail.
        if (!RewardVideoLoader.adEventFlags[0]) {
            RewardVideoLoader.adEventFlags[0] = true;
            AdEventLogger.logEvent(loadListener.context, loadListener.posId, 98, "", "", loadListener.requestId, loadListener.loadTime + "" + (new Date().getTime() - loadListener.startLoadTime.getTime()));
        }
    }

    @Override
    public void onRewardVerify(boolean b, final int i, final String s) {
        final String verifyMsg = "verify:" + b + " amount:" + i + " name:" + s;
        Log.d("RewardVideoAd", "loadRewardVideoAd_98_onRewardVerify_" + verifyMsg);
        // An unverified reward is only written to the debug log. A verified one always reaches the
        // caller, while the log entry and the reward report under userId happen once.
        if (b) {
            loadListener.listener.onRewardVerify();
            if (!RewardVideoLoader.adEventFlags[1]) {
                RewardVideoLoader.adEventFlags[1] = true;
                AdEventLogger.logEvent(loadListener.context, loadListener.posId, 98, "", "", loadListener.requestId, loadListener.loadTime + "" + (new Date().getTime() - loadListener.startLoadTime.getTime()));
                AdEventLogger.logReward(loadListener.context, loadListener.posId, loadListener.userId);
            }
        }
    }

    @Override
    public void onVideoComplete() {
        Log.d("RewardVideoAd", "loadRewardVideoAd_98_onVideoComplete");
    }
}
