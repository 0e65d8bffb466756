/*
 * Receives display events for a TT full-screen ad shown by TtFullScreenLoadListener, using the
 * owner's listener and request context. Exposure, bar click and completion reach the caller only
 * when ToutiaoConfig.fullScreenCallback is set. Each is logged once through the shared
 * reportedEvents slots 0, 2 and 1, with the integer 1 matching this network's log tags. Close is
 * always forwarded, and skip is only logged.
 */
package com.mirinor.ad_lib;

import static com.mirinor.ad_lib.FullScreenVideoLoader.reportedEvents;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.mirinor.ad_lib.frequency.ToutiaoConfig;
import com.mirinor.ad_lib.report.AdEventLogger;

import java.util.Date;

class TtFullScreenInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    final TtFullScreenLoadListener owner;

    TtFullScreenInteractionListener(TtFullScreenLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShow() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onAdShow");
        // Only the caller notification sits under the gate. The reportedEvents check and the log
        // run regardless.
        if (ToutiaoConfig.fullScreenCallback)
            owner.listener.onAdExposure();
        if (!reportedEvents[0]) {
            reportedEvents[0] = true;
            AdEventLogger.logEvent(owner.activity, owner.posId, 1, "", "", owner.requestId, owner.loadTime + "" + (new Date().getTime() - owner.createTime.getTime()));
        }
    }

    @Override
    public void onAdVideoBarClick() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onAdVideoBarClick");
        if (ToutiaoConfig.fullScreenCallback)
            owner.listener.onAdClick();
        if (!reportedEvents[2]) {
            reportedEvents[2] = true;
            AdEventLogger.logEvent(owner.activity, owner.posId, 1, "", "", owner.requestId, owner.loadTime + "" + (new Date().getTime() - owner.createTime.getTime()));
        }
    }

    @Override
    public void onAdClose() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onAdClose");
        // Forwarded whatever the callback gate, so the caller always learns the ad was closed.
        owner.listener.onAdClose();
    }

    @Override
    public void onVideoComplete() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onVideoComplete");
        if (ToutiaoConfig.fullScreenCallback)
            owner.listener.onVideoComplete();
        if (!reportedEvents[1]) {
            reportedEvents[1] = true;
            AdEventLogger.logEvent(owner.activity, owner.posId, 1, "", "", owner.requestId, owner.loadTime + "" + (new Date().getTime() - owner.createTime.getTime()));
        }
    }

    @Override
    public void onSkippedVideo() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onSkippedVideo");
    }
}
