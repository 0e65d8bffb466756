/*
 * Handles one GDT native express request started by NativeAdLoader.loadGdtNativeAd. When an ad
 * arrives, it attaches a GdtMediaListener for video ads, renders the view, places it, records it
 * in AdManager.nvs and hands it to the caller. Exposures and clicks are forwarded under a flag
 * chosen by adType and logged once through NativeAdLoader.reportedEvents. A missing ad either runs
 * the fallback once, guarded by NativeAdLoader.gdtFallbackFired, or becomes a failure reported to
 * the caller. GdtMediaListener reads this object's fields directly.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.ad_lib.frequency.AdSlotLimits;
import com.mirinor.ad_lib.frequency.ExpressConfig;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.NativeView;

import java.util.Date;
import java.util.List;

/** Native express ad listener for GDT (Tencent). */
final class GdtLoadListener implements NativeExpressAD.NativeExpressADListener {
    /**
     * Passed in as sdkId by the loader. It is the network number sent to AdEventLogger and is
     * appended to the timing text. It also picks the callback flag: 2 selects
     * ExpressConfig.feedCallback, and any other value selects AdSlotLimits.feedCallback.
     */
    final int adType;
    final AdManager.IFeedAdLoadListener listener;
    final Activity activity;
    final String posId;
    final String requestId;
    final String loadTime;
    final Date startTime;
    /**
     * Task to try instead when no ad comes back; null means failures go straight to the caller.
     */
    final AdManagerHolder.DelayedTask fallback;
    final ViewGroup group;

    GdtLoadListener(int adType, AdManager.IFeedAdLoadListener listener, Activity activity, String posId, String requestId, String loadTime, Date startTime, AdManagerHolder.DelayedTask fallback, ViewGroup group) {
        this.adType = adType;
        this.listener = listener;
        this.activity = activity;
        this.posId = posId;
        this.requestId = requestId;
        this.loadTime = loadTime;
        this.startTime = startTime;
        this.fallback = fallback;
        this.group = group;
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onNoAD_" + adError.getErrorCode() + ":" + adError.getErrorMsg());
        // With a fallback, it runs once per load. Without one, the first failure while slot 0 is
        // clear goes to the caller and returns after logging; otherwise only the log below runs.
        if (fallback != null) {
            if (!NativeAdLoader.gdtFallbackFired) {
                NativeAdLoader.gdtFallbackFired = true;
                fallback.run();
            }
        } else {
            if (!NativeAdLoader.reportedEvents[0]) {
                NativeAdLoader.reportedEvents[0] = true;
                listener.onAdFail(adError.getErrorCode() + ":" + adError.getErrorMsg());
                // The timing text joins loadTime, adType and the milliseconds since startTime, in
                // that order, with no separator.
                AdEventLogger.logEvent(activity, posId, adType, "", adError.getErrorCode() + "" + adError.getErrorMsg(), requestId, loadTime + "" + adType + "" + (new Date().getTime() - startTime.getTime()));
                return;
            }
        }
        // Reached on the fallback path or when slot 0 was already set, so each call logs exactly
        // one event.
        AdEventLogger.logEvent(activity, posId, adType, "", adError.getErrorCode() + "" + adError.getErrorMsg(), requestId, loadTime + "" + adType + "" + (new Date().getTime() - startTime.getTime()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onADLoaded");
        // Only the first view in the list is used.
        final NativeExpressADView adView = list.get(0);
        // Only ads whose bound data is NATIVE_VIDEO get a GdtMediaListener; for other ads no video
        // callbacks are handled here.
        if (adView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            adView.setMediaListener(new GdtMediaListener(this));
        }
        // render() is called before the view is added. onRenderSuccess and onRenderFail here only
        // log, so the caller receives the view without waiting for rendering to finish.
        adView.render();
        if (group != null) group.addView(adView);
        NativeView nativeView = new NativeView();
        nativeView.ad = adView;
        nativeView.view = adView;
        // Recording the view lets NativeAdLoader.destroyNativeViews call destroy() on it later.
        AdManager.nvs.add(nativeView);
        listener.onAdLoad(adView);
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        // Only logged; a render failure neither runs the fallback nor notifies the caller.
        Log.d("NativeAd", "loadNativeExpressAd_2_onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onADExposure");
        // Example: with adType 2 and ExpressConfig.feedCallback false, the exposure is not
        // forwarded but is still logged if slot 0 is clear.
        if (adType == 2 ? ExpressConfig.feedCallback : AdSlotLimits.feedCallback) {
            listener.onAdExposure();
        }
        if (!NativeAdLoader.reportedEvents[0]) {
            NativeAdLoader.reportedEvents[0] = true;
            AdEventLogger.logEvent(activity, posId, adType, "", "", requestId, loadTime + "" + adType + "" + (new Date().getTime() - startTime.getTime()));
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onADClicked");
        // Uses the same adType-chosen flag as exposure; the click log is shared with other
        // networks through slot 2.
        if (adType == 2 ? ExpressConfig.feedCallback : AdSlotLimits.feedCallback) {
            listener.onAdClicked();
        }
        if (!NativeAdLoader.reportedEvents[2]) {
            NativeAdLoader.reportedEvents[2] = true;
            AdEventLogger.logEvent(activity, posId, adType, "", "", requestId, loadTime + "" + adType + "" + (new Date().getTime() - startTime.getTime()));
        }
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onADClosed");
        // Closing is always forwarded, independent of the callback flags.
        listener.onAdDismiss();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.d("NativeAd", "loadNativeExpressAd_2_onADCloseOverlay");
    }
}
