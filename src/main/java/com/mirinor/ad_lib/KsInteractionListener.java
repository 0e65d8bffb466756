/*
 * Relays clicks, shows and dislikes on a Kuaishou feed ad to the caller of its KsLoadListener.
 * Clicks and shows are forwarded only while RewardLimits.feedCallback is true, and are logged once
 * through slots 2 and 0 of NativeAdLoader.reportedEvents. A dislike is always forwarded as a
 * dismissal.
 */
package com.mirinor.ad_lib;

import android.util.Log;

import com.kwad.sdk.api.KsFeedAd;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.ad_lib.frequency.RewardLimits;

import java.util.Date;

/** Interaction listener for Kuaishou (Kwai) ads. */
class KsInteractionListener implements KsFeedAd.AdInteractionListener {
    final KsLoadListener outer;

    KsInteractionListener(KsLoadListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAdClicked() {
        Log.d("NativeAd", "loadNativeExpressAd_5_onAdClicked");
        if (RewardLimits.feedCallback) {
            outer.listener.onAdClicked();
        }
        if (!NativeAdLoader.reportedEvents[2]) {
            NativeAdLoader.reportedEvents[2] = true;
            // Logs with network number 5, the same number used in this class's log tags.
            AdEventLogger.logEvent(outer.activity, outer.posId, 5, "", "", outer.requestId, outer.loadTime + "" + (new Date().getTime() - outer.startTime.getTime()));
        }
    }

    @Override
    public void onAdShow() {
        Log.d("NativeAd", "loadNativeExpressAd_5_onAdShow");
        if (RewardLimits.feedCallback) {
            outer.listener.onAdExposure();
        }
        // Slot 0 is shared with the failure reports of every network listener in this package.
        if (!NativeAdLoader.reportedEvents[0]) {
            NativeAdLoader.reportedEvents[0] = true;
            AdEventLogger.logEvent(outer.activity, outer.posId, 5, "", "", outer.requestId, outer.loadTime + "" + (new Date().getTime() - outer.startTime.getTime()));
        }
    }

    @Override
    public void onDislikeClicked() {
        Log.d("NativeAd", "loadNativeExpressAd_5_onDislikeClicked");
        outer.listener.onAdDismiss();
    }
}
