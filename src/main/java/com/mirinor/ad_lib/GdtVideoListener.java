/*
 * Reports playback events of a video interstitial to the caller and to the event log. It uses the
 * load context held by the GdtInteractionAdListener that attached it. It follows that listener's
 * rules: completion is passed on only when the adType switch is on and is logged once through
 * reportedFlags slot 1. A video error either runs the fallback once per load or sends a single
 * onAdFail.
 */
package com.mirinor.ad_lib;

import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.mirinor.ad_lib.frequency.AdSlotLimits;
import com.mirinor.ad_lib.frequency.ExpressConfig;
import com.mirinor.ad_lib.report.AdEventLogger;

import java.util.Date;

class GdtVideoListener implements UnifiedInterstitialMediaListener {
    final GdtInteractionAdListener adListener;

    GdtVideoListener(GdtInteractionAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onVideoComplete() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoComplete");
        // The switch is chosen the same way as in the ad listener: adType 2 reads ExpressConfig,
        // and all other values read AdSlotLimits.
        if (adListener.adType == 2 ? ExpressConfig.interactionCallback : AdSlotLimits.interactionCallback) {
            adListener.listener.onVideoComplete();
        }
        boolean[] flags = InteractionAdLoader.reportedFlags;
        if (!flags[1]) {
            flags[1] = true;
            // The explicit empty string gives the same text as the ad listener's logs; for example
            // "L", adType 2 and 350 ms become "L2350".
            AdEventLogger.logEvent(adListener.activity, adListener.posId, adListener.adType, "", "", adListener.requestId, adListener.loadTime + "" + adListener.adType + "" + (new Date().getTime() - adListener.startTime.getTime()));
        }
    }

    @Override
    public void onVideoError(AdError error) {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoError_" + error.getErrorCode() + ":" + error.getErrorMsg());
        // This shares gdtCallbackDone with onNoAD, so a load that fails in both places runs its
        // fallback only once.
        if (adListener.fallback != null) {
            if (!InteractionAdLoader.gdtCallbackDone) {
                InteractionAdLoader.gdtCallbackDone = true;
                adListener.fallback.run();
            }
        } else if (!InteractionAdLoader.reportedFlags[0]) {
            InteractionAdLoader.reportedFlags[0] = true;
            adListener.listener.onAdFail(error.getErrorCode() + ":" + error.getErrorMsg());
            AdEventLogger.logEvent(adListener.activity, adListener.posId, adListener.adType, "", error.getErrorCode() + "" + error.getErrorMsg(), adListener.requestId, adListener.loadTime + "" + adListener.adType + "" + (new Date().getTime() - adListener.startTime.getTime()));
            return;
        }
        AdEventLogger.logEvent(adListener.activity, adListener.posId, adListener.adType, "", error.getErrorCode() + "" + error.getErrorMsg(), adListener.requestId, adListener.loadTime + "" + adListener.adType + "" + (new Date().getTime() - adListener.startTime.getTime()));
    }

    @Override
    public void onVideoInit() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoLoading");
    }

    @Override
    public void onVideoPageClose() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoPageClose");
    }

    @Override
    public void onVideoPageOpen() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoPageOpen");
    }

    @Override
    public void onVideoPause() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoPause");
    }

    @Override
    public void onVideoReady(long duration) {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoReady");
        // This is passed on unconditionally, unlike completion, which depends on the
        // interaction-callback switch. The duration is not passed on.
        adListener.listener.onVideoReady();
    }

    @Override
    public void onVideoStart() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoStart");
    }
}
