/*
 * Receives the load result for one express interaction ad request made by
 * InteractionAdLoader.loadTtInteractionAd. It carries that request's context for the ad listener
 * that follows. On success, the first ad gets a TtInteractionAdListener, is rendered, and is
 * stored for release. An error or an empty result runs the fallback once per request, guarded by
 * ttCallbackDone, or, without a fallback, sends one onAdFail. Every failure is logged with ad type
 * 1 and a timing string of loadTime plus elapsed milliseconds.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.Ad;

import java.util.Date;
import java.util.List;

final class TtInteractionLoadListener implements TTAdNative.NativeExpressAdListener {
    final AdManagerHolder.DelayedTask fallback;
    final AdManager.IInteractionAdLoadListener listener;
    final Activity activity;
    final String posId;
    final String requestId;
    final String loadTime;
    /**
     * Start of the request, shared with TtInteractionAdListener so its click and exposure logs
     * measure from the same point.
     */
    final Date startTime;

    TtInteractionLoadListener(AdManagerHolder.DelayedTask fallbackCallback, AdManager.IInteractionAdLoadListener iInteractionAdLoadListener, Activity activity, String posId, String requestId, String loadTime, Date startTime) {
        fallback = fallbackCallback;
        listener = iInteractionAdLoadListener;
        this.activity = activity;
        this.posId = posId;
        this.requestId = requestId;
        this.loadTime = loadTime;
        this.startTime = startTime;
    }

    @Override
    public void onError(int code, String msg) {
        Log.d("InteractionAd", "loadInterstitialAD_1_onError_" + code + ":" + msg);
        if (fallback != null) {
            // Render failures also check ttCallbackDone, so one request runs its fallback only
            // once.
            if (!InteractionAdLoader.ttCallbackDone) {
                InteractionAdLoader.ttCallbackDone = true;
                fallback.run();
            }
        } else if (!InteractionAdLoader.reportedFlags[0]) {
            // Slot 0 is shared with exposures; if it is already set, onAdFail is skipped and only
            // the log below is written.
            InteractionAdLoader.reportedFlags[0] = true;
            listener.onAdFail(code + ":" + msg);
            AdEventLogger.logEvent(activity, posId, 1, "", code + "" + msg, requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
            return;
        }
        AdEventLogger.logEvent(activity, posId, 1, "", code + "" + msg, requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        Log.d("InteractionAd", "loadInterstitialAD_1_onNativeExpressAdLoad");
        // Only the first ad is used, even if the list holds more.
        if (ads != null && ads.size() != 0) {
            TTNativeExpressAd ttNativeExpressAd = ads.get(0);
            // Set before render() so that this ad's onRenderSuccess or onRenderFail reaches a
            // listener that holds this request's context.
            ttNativeExpressAd.setExpressInteractionListener(new TtInteractionAdListener(this, ttNativeExpressAd));
            ttNativeExpressAd.render();
            Ad ad = new Ad();
            ad.ad = ttNativeExpressAd;
            // Stored so that InteractionAdLoader.releaseAds can destroy it later.
            InteractionAdLoader.adList.add(ad);
            return;
        }
        // A null or empty list is handled like onError, with an empty message sent to onAdFail.
        if (fallback != null) {
            if (!InteractionAdLoader.ttCallbackDone) {
                InteractionAdLoader.ttCallbackDone = true;
                fallback.run();
            }
        } else if (!InteractionAdLoader.reportedFlags[0]) {
            InteractionAdLoader.reportedFlags[0] = true;
            listener.onAdFail("");
            AdEventLogger.logEvent(activity, posId, 1, "", "", requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
            return;
        }
        AdEventLogger.logEvent(activity, posId, 1, "", "", requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
    }
}
