/*
 * Follows video playback of a GDT express ad for the GdtLoadListener that attached it, reading
 * that listener's caller, context and timing. Ready and complete events go to the caller; complete
 * is sent only under the same adType-chosen flag the load listener uses. Completion is logged once
 * through slot 1 of NativeAdLoader.reportedEvents. A video error is treated like a failed load and
 * shares NativeAdLoader.gdtFallbackFired with GdtLoadListener.onNoAD, so the fallback runs at most
 * once per load across both.
 */
package com.mirinor.ad_lib;

import android.util.Log;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.ad_lib.frequency.AdSlotLimits;
import com.mirinor.ad_lib.frequency.ExpressConfig;

import java.util.Date;

/** Media listener for GDT video ads. */
class GdtMediaListener implements NativeExpressMediaListener {
    /**
     * Source of the caller listener, adType, fallback and timing fields.
     */
    final GdtLoadListener outer;

    GdtMediaListener(GdtLoadListener outer) {
        this.outer = outer;
    }

    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onVideoInit");
    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onVideoLoading");
    }

    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onVideoCached");
    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onVideoReady");
        // Forwarded regardless of any callback flag.
        outer.listener.onVideoReady();
    }

    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onVideoStart");
    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onVideoPause");
    }

    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onVideoComplete");
        // Example: adType 3 reads AdSlotLimits.feedCallback, and adType 2 reads
        // ExpressConfig.feedCallback.
        if (outer.adType == 2 ? ExpressConfig.feedCallback : AdSlotLimits.feedCallback) {
            outer.listener.onVideoComplete();
        }
        // Slot 1 is set only here among these listeners, so only the first completed video is
        // logged while it stays true.
        if (!NativeAdLoader.reportedEvents[1]) {
            NativeAdLoader.reportedEvents[1] = true;
            AdEventLogger.logEvent(outer.activity, outer.posId, outer.adType, "", "", outer.requestId, outer.loadTime + "" + outer.adType + "" + (new Date().getTime() - outer.startTime.getTime()));
        }
    }

    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onVideoError_" + adError.getErrorCode() + ":" + adError.getErrorMsg());
        // An error after onADLoaded can still run the fallback or report a failure, even though
        // the caller has already received the view.
        if (outer.fallback != null) {
            if (!NativeAdLoader.gdtFallbackFired) {
                NativeAdLoader.gdtFallbackFired = true;
                outer.fallback.run();
            }
        } else {
            // If an exposure was already logged, slot 0 is set and the caller is not told of this
            // error; only the log below runs.
            if (!NativeAdLoader.reportedEvents[0]) {
                NativeAdLoader.reportedEvents[0] = true;
                outer.listener.onAdFail(adError.getErrorCode() + ":" + adError.getErrorMsg());
                AdEventLogger.logEvent(outer.activity, outer.posId, outer.adType, "", adError.getErrorCode() + "" + adError.getErrorMsg(), outer.requestId, outer.loadTime + "" + outer.adType + "" + (new Date().getTime() - outer.startTime.getTime()));
                return;
            }
        }
        // Each error logs exactly one event, either here or in the early return above.
        AdEventLogger.logEvent(outer.activity, outer.posId, outer.adType, "", adError.getErrorCode() + "" + adError.getErrorMsg(), outer.requestId, outer.loadTime + "" + outer.adType + "" + (new Date().getTime() - outer.startTime.getTime()));
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onVideoPageClose");
    }
}
