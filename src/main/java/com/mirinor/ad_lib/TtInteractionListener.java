/*
 * Handles display events of one rendered TT express ad for the TtLoadListener that requested it.
 * Unlike the other networks, the view reaches the caller only in onRenderSuccess. That method
 * places the view, records it in AdManager.nvs, reports load and exposure together and logs the
 * show once. Render failure follows the shared failure pattern, with
 * NativeAdLoader.ttFallbackFired limiting the fallback to one run per load.
 */
package com.mirinor.ad_lib;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.ad_lib.frequency.ToutiaoConfig;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.NativeView;

import java.util.Date;

/** Interaction listener for TT express ads. */
class TtInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final TtLoadListener outer;
    /**
     * The ad being rendered; stored so it can be recorded in AdManager.nvs, where
     * destroyNativeViews can later destroy it.
     */
    final TTNativeExpressAd ad;

    TtInteractionListener(TtLoadListener outer, TTNativeExpressAd ad) {
        this.outer = outer;
        this.ad = ad;
    }

    @Override
    public void onAdShow(View view, int i) {
        // Only logged; exposure is reported from onRenderSuccess instead.
        Log.d("NativeAd", "loadNativeExpressAd_1_onAdShow");
    }

    @Override
    public void onAdClicked(View view, int i) {
        Log.d("NativeAd", "loadNativeExpressAd_1_onAdClicked");
        // Clicks are forwarded only while ToutiaoConfig.feedCallback is true; the click log is
        // shared with other networks through slot 2.
        if (ToutiaoConfig.feedCallback) {
            outer.listener.onAdClicked();
        }
        if (!NativeAdLoader.reportedEvents[2]) {
            NativeAdLoader.reportedEvents[2] = true;
            AdEventLogger.logEvent(outer.activity, outer.posId, 1, "", "", outer.requestId, outer.loadTime + "" + (new Date().getTime() - outer.startTime.getTime()));
        }
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        Log.d("NativeAd", "loadNativeExpressAd_1_onRenderSuccess");

        NativeView nativeView = new NativeView();
        // A null group skips placement, but the view is still recorded and handed to the caller.
        if (outer.group != null) outer.group.addView(view);
        nativeView.ad = ad;
        nativeView.view = view;
        AdManager.nvs.add(nativeView);
        // Load and exposure reach the caller back to back, with exposure gated by
        // ToutiaoConfig.feedCallback.
        outer.listener.onAdLoad(view);

        if (ToutiaoConfig.feedCallback) {
            outer.listener.onAdExposure();
        }
        // A failure reported earlier for this load sets slot 0 and suppresses this show log.
        if (!NativeAdLoader.reportedEvents[0]) {
            NativeAdLoader.reportedEvents[0] = true;
            AdEventLogger.logEvent(outer.activity, outer.posId, 1, "", "", outer.requestId, outer.loadTime + "" + (new Date().getTime() - outer.startTime.getTime()));
        }
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        Log.d("NativeAd", "loadNativeExpressAd_1_onRenderFail_" + i + ":" + s);
        // Uses network number 1 in its logs. Without a fallback, the caller is told only while
        // slot 0 is clear, and every path logs exactly one event.
        if (outer.fallback != null) {
            if (!NativeAdLoader.ttFallbackFired) {
                NativeAdLoader.ttFallbackFired = true;
                outer.fallback.run();
            }
        } else {
            if (!NativeAdLoader.reportedEvents[0]) {
                NativeAdLoader.reportedEvents[0] = true;
                outer.listener.onAdFail(i + ":" + s);
                AdEventLogger.logEvent(outer.activity, outer.posId, 1, "", i + "" + s, outer.requestId, outer.loadTime + "" + (new Date().getTime() - outer.startTime.getTime()));
                return;
            }
        }
        AdEventLogger.logEvent(outer.activity, outer.posId, 1, "", i + "" + s, outer.requestId, outer.loadTime + "" + (new Date().getTime() - outer.startTime.getTime()));
    }
}
