/*
 * Relays user events on a loaded Baidu feed ad back to whoever started the load. It reads the
 * listener, activity and timing fields of the BaiduLoadListener that created it. Clicks and
 * exposures are forwarded only while InterstitialLimits.feedCallback is true. Each kind is logged
 * through AdEventLogger at most once, while its slot in NativeAdLoader.reportedEvents is still
 * false.
 */
package com.mirinor.ad_lib;

import android.util.Log;

import com.baidu.mobad.feeds.NativeResponse;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.ad_lib.frequency.InterstitialLimits;

import java.util.Date;

/** Interaction listener for Baidu native ads. */
class BaiduInteractionListener implements NativeResponse.AdInteractionListener {
    /**
     * Source of the caller listener, activity, ids and timing values used by every callback here.
     */
    final BaiduLoadListener outer;

    BaiduInteractionListener(BaiduLoadListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAdClick() {
        Log.d("NativeAd", "loadNativeExpressAd_3_onAdClick");
        if (InterstitialLimits.feedCallback) {
            outer.listener.onAdClicked();
        }
        // Every network's click handler in this package shares slot 2, so a click already logged
        // by any of them suppresses this log.
        if (!NativeAdLoader.reportedEvents[2]) {
            NativeAdLoader.reportedEvents[2] = true;
            AdEventLogger.logEvent(outer.activity, outer.posId, 3, "", "", outer.requestId, outer.loadTime + "" + (new Date().getTime() - outer.startTime.getTime()));
        }
    }

    @Override
    public void onADStatusChanged() {
        Log.d("NativeAd", "loadNativeExpressAd_3_onADStatusChanged");
    }

    @Override
    public void onAdUnionClick() {
        Log.d("NativeAd", "loadNativeExpressAd_3_onAdUnionClick");
    }

    @Override
    public void onADExposed() {
        Log.d("NativeAd", "loadNativeExpressAd_3_onADExposed");
        if (InterstitialLimits.feedCallback) {
            outer.listener.onAdExposure();
        }
        // Slot 0 is also set when a failure is reported, so after a reported failure this exposure
        // is forwarded but not logged.
        if (!NativeAdLoader.reportedEvents[0]) {
            NativeAdLoader.reportedEvents[0] = true;
            AdEventLogger.logEvent(outer.activity, outer.posId, 3, "", "", outer.requestId, outer.loadTime + "" + (new Date().getTime() - outer.startTime.getTime()));
        }
    }

    @Override
    public void onADExposureFailed(int i) {
        Log.d("NativeAd", "loadNativeExpressAd_3_onADExposureFailed");
    }
}
