/*
 * Receives the result of one TT express request started by NativeAdLoader.loadTtNativeAd. A
 * non-empty result only starts rendering the first ad, leaving display to the
 * TtInteractionListener it attaches. An empty result or an error either runs the fallback once,
 * guarded by NativeAdLoader.ttFallbackFired, or reports a failure to the caller.
 * TtInteractionListener reads this object's fields for placement, callbacks and logging.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.mob.AdManager;

import java.util.Date;
import java.util.List;

/** Load listener for TT (Pangolin) native ads. */
final class TtLoadListener implements TTAdNative.NativeExpressAdListener {
    /**
     * Task to try instead on failure; null means failures go straight to the caller.
     */
    final AdManagerHolder.DelayedTask fallback;
    final AdManager.IFeedAdLoadListener listener;
    final Activity activity;
    final String posId;
    final String requestId;
    final String loadTime;
    final Date startTime;
    final ViewGroup group;

    TtLoadListener(AdManagerHolder.DelayedTask fallback, AdManager.IFeedAdLoadListener listener, Activity activity, String posId, String requestId, String loadTime, Date startTime, ViewGroup group) {
        this.fallback = fallback;
        this.listener = listener;
        this.activity = activity;
        this.posId = posId;
        this.requestId = requestId;
        this.loadTime = loadTime;
        this.startTime = startTime;
        this.group = group;
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        Log.d("NativeAd", "loadNativeExpressAd_1_onNativeExpressAdLoad");
        // A null or empty list is handled like an error with an empty message and returns before
        // any ad is read; each path logs exactly one event.
        if (ads == null || ads.size() == 0) {
            if (fallback != null) {
                if (!NativeAdLoader.ttFallbackFired) {
                    NativeAdLoader.ttFallbackFired = true;
                    fallback.run();
                }
            } else {
                if (!NativeAdLoader.reportedEvents[0]) {
                    NativeAdLoader.reportedEvents[0] = true;
                    listener.onAdFail("");
                    AdEventLogger.logEvent(activity, posId, 1, "", "", requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
                    return;
                }
            }
            AdEventLogger.logEvent(activity, posId, 1, "", "", requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
            return;
        }
        // Only the first ad is used; the request asked for one.
        final TTNativeExpressAd ad = ads.get(0);
        // Attached before render() is called, so the render callbacks have a receiver from the
        // start.
        ad.setExpressInteractionListener(new TtInteractionListener(this, ad));
        // Nothing is given to the caller here; onAdLoad comes from
        // TtInteractionListener.onRenderSuccess.
        ad.render();
    }

    @Override
    public void onError(int i, String s) {
        Log.d("NativeAd", "loadNativeExpressAd_1_onError_" + i + ":" + s);
        // Shares the flag with the empty-result branch and TtInteractionListener.onRenderFail, so
        // one load runs the fallback at most once across all three.
        if (fallback != null) {
            if (!NativeAdLoader.ttFallbackFired) {
                NativeAdLoader.ttFallbackFired = true;
                fallback.run();
            }
        } else {
            if (!NativeAdLoader.reportedEvents[0]) {
                NativeAdLoader.reportedEvents[0] = true;
                listener.onAdFail(i + ":" + s);
                AdEventLogger.logEvent(activity, posId, 1, "", i + "" + s, requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
                return;
            }
        }
        AdEventLogger.logEvent(activity, posId, 1, "", i + "" + s, requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
    }
}
