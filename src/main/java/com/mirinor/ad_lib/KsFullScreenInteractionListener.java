/*
 * Receives playback events for a KS full-screen ad that KsFullScreenLoadListener has shown. It
 * reads the caller's listener, Activity and request context from that owner. Completion and click
 * reach the caller only when RewardLimits.fullScreenCallback is set, and each is logged once
 * through the shared reportedEvents slots. Play errors either run the owner's fallback once or
 * report a failure to the caller.
 */
package com.mirinor.ad_lib;

import static com.mirinor.ad_lib.FullScreenVideoLoader.ksFailReported;
import static com.mirinor.ad_lib.FullScreenVideoLoader.reportedEvents;

import android.util.Log;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.mirinor.ad_lib.frequency.RewardLimits;
import com.mirinor.ad_lib.report.AdEventLogger;

import java.util.Date;

class KsFullScreenInteractionListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    final KsFullScreenLoadListener owner;

    KsFullScreenInteractionListener(KsFullScreenLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoPlayStart() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onVideoPlayStart");
    }

    @Override
    public void onVideoPlayEnd() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onVideoPlayEnd");
        // The caller notification is gated by RewardLimits.fullScreenCallback, but the log below
        // is not. The integer 5 matches the number in this network's log tags.
        if (RewardLimits.fullScreenCallback) {
            owner.listener.onVideoComplete();
        }
        if (!reportedEvents[1]) {
            reportedEvents[1] = true;
            AdEventLogger.logEvent(owner.activity, owner.posId, 5, "", "", owner.requestId, owner.loadTime + "" + (new Date().getTime() - owner.createTime.getTime()));
        }
    }

    @Override
    public void onVideoPlayError(int what, int extra) {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onVideoPlayError_" + what + ":" + extra);
        // ksFailReported is shared with KsFullScreenLoadListener, so if a load failure already ran
        // the fallback, a later play error does not run it again.
        if (owner.fallback != null) {
            if (!ksFailReported) {
                ksFailReported = true;
                owner.fallback.run();
            }
        } else {
            // Without a fallback, every play error is forwarded and logged, with no check of
            // reportedEvents[0].
            owner.listener.onAdFail(what + ":" + extra);
            AdEventLogger.logEvent(owner.activity, owner.posId, 5, "", what + "" + extra, owner.requestId, owner.loadTime + "" + (new Date().getTime() - owner.createTime.getTime()));
        }
    }

    @Override
    public void onSkippedVideo() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onSkippedVideo");
    }

    @Override
    public void onPageDismiss() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onPageDismiss");
        // Closing is always forwarded, independent of the callback gate.
        owner.listener.onAdClose();
    }

    @Override
    public void onAdClicked() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onAdClicked");
        if (RewardLimits.fullScreenCallback) {
            owner.listener.onAdClick();
        }
        if (!reportedEvents[2]) {
            reportedEvents[2] = true;
            AdEventLogger.logEvent(owner.activity, owner.posId, 5, "", "", owner.requestId, owner.loadTime + "" + (new Date().getTime() - owner.createTime.getTime()));
        }
    }
}
