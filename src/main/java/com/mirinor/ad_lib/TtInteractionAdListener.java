/*
 * Handles render and interaction events of one TTNativeExpressAd for a load begun by
 * TtInteractionLoadListener, whose fields supply the caller's listener, fallback and timing. A
 * successful render shows the ad at once and counts as the exposure; clicks and dismissals are
 * passed on. A render failure takes the same fallback-or-onAdFail route as a load error and shares
 * ttCallbackDone with it. Events are logged with ad type 1, and each success kind is logged at
 * most once through reportedFlags.
 */
package com.mirinor.ad_lib;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mirinor.ad_lib.frequency.ToutiaoConfig;
import com.mirinor.ad_lib.report.AdEventLogger;

import java.util.Date;

class TtInteractionAdListener implements TTNativeExpressAd.AdInteractionListener {
    final TtInteractionLoadListener loadListener;
    final TTNativeExpressAd expressAd;

    TtInteractionAdListener(TtInteractionLoadListener ttInteractionLoadListener, TTNativeExpressAd ad) {
        loadListener = ttInteractionLoadListener;
        expressAd = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.d("InteractionAd", "loadInterstitialAD_1_onAdClicked");
        // The caller hears the click only when ToutiaoConfig.interactionCallback is on; the log is
        // written either way.
        if (ToutiaoConfig.interactionCallback) {
            loadListener.listener.onAdClicked();
        }
        boolean[] flags = InteractionAdLoader.reportedFlags;
        if (!flags[2]) {
            flags[2] = true;
            // The timing text is loadTime followed by the milliseconds since the load began; for
            // example "L" and 1200 ms give "L1200".
            AdEventLogger.logEvent(loadListener.activity, loadListener.posId, 1, "", "", loadListener.requestId, loadListener.loadTime + "" + (new Date().getTime() - loadListener.startTime.getTime()));
        }
    }

    @Override
    public void onAdDismiss() {
        Log.d("InteractionAd", "loadInterstitialAD_1_onAdDismiss");
        loadListener.listener.onAdDismiss();
    }

    @Override
    public void onAdShow(View view, int type) {
        // Exposure is reported from onRenderSuccess, not here.
        Log.d("InteractionAd", "loadInterstitialAD_1_onAdShow");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.d("InteractionAd", "loadInterstitialAD_1_onRenderFail_" + code + ":" + msg);
        // A render failure after a load error that already ran the fallback does not run it again,
        // because both check ttCallbackDone.
        if (loadListener.fallback != null) {
            if (!InteractionAdLoader.ttCallbackDone) {
                InteractionAdLoader.ttCallbackDone = true;
                loadListener.fallback.run();
            }
        } else if (!InteractionAdLoader.reportedFlags[0]) {
            InteractionAdLoader.reportedFlags[0] = true;
            loadListener.listener.onAdFail(code + ":" + msg);
            // Slot 0 is shared with exposures. When it is already set, onAdFail is skipped and
            // only the log after this branch is written.
            AdEventLogger.logEvent(loadListener.activity, loadListener.posId, 1, "", code + "" + msg, loadListener.requestId, loadListener.loadTime + "" + (new Date().getTime() - loadListener.startTime.getTime()));
            return;
        }
        AdEventLogger.logEvent(loadListener.activity, loadListener.posId, 1, "", code + "" + msg, loadListener.requestId, loadListener.loadTime + "" + (new Date().getTime() - loadListener.startTime.getTime()));
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.d("InteractionAd", "loadInterstitialAD_1_onRenderSuccess");
        // The ad is shown as soon as it renders, on the activity saved when the load started.
        expressAd.showInteractionExpressAd(loadListener.activity);
        if (ToutiaoConfig.interactionCallback) {
            loadListener.listener.onAdExposure();
        }
        // Exposure and failure share slot 0, so whichever comes first across loads is the only one
        // logged through this slot.
        if (!InteractionAdLoader.reportedFlags[0]) {
            InteractionAdLoader.reportedFlags[0] = true;
            AdEventLogger.logEvent(loadListener.activity, loadListener.posId, 1, "", "", loadListener.requestId, loadListener.loadTime + "" + (new Date().getTime() - loadListener.startTime.getTime()));
        }
    }
}
