/*
 * Receives UnifiedInterstitialAD callbacks for one load started by
 * InteractionAdLoader.loadGdtInterstitial. It shows the ad once it arrives, passes click, close
 * and exposure to the caller's listener, and logs events through AdEventLogger. Click and exposure
 * reach the listener only when the interaction-callback switch picked by adType is on, and each is
 * logged at most once through the shared InteractionAdLoader.reportedFlags. A failure either runs
 * the fallback task, guarded by InteractionAdLoader.gdtCallbackDone so it runs once per load, or
 * reports onAdFail. GdtVideoListener reads this object's fields to report video events for the
 * same load.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.mirinor.ad_lib.frequency.AdSlotLimits;
import com.mirinor.ad_lib.frequency.ExpressConfig;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.mob.AdManager;

import java.util.Date;

final class GdtInteractionAdListener implements UnifiedInterstitialADListener {
    final int adType;
    final AdManager.IInteractionAdLoadListener listener;
    final Activity activity;
    final String posId;
    final String requestId;
    /**
     * loadTime, adType and startTime build the last logEvent argument: loadTime, then adType, then
     * the milliseconds since startTime, joined as text.
     */
    final String loadTime;
    final Date startTime;
    final String codeId;
    /**
     * When non-null, this replaces the failure report: a failed load runs it instead of calling
     * onAdFail.
     */
    final AdManagerHolder.DelayedTask fallback;

    GdtInteractionAdListener(final int adType, final AdManager.IInteractionAdLoadListener listener, final Activity activity, final String posId, final String requestId, final String loadTime, final Date startTime, final String codeId, final AdManagerHolder.DelayedTask fallbackCallback) {
        this.adType = adType;
        this.listener = listener;
        this.activity = activity;
        this.posId = posId;
        this.requestId = requestId;
        this.loadTime = loadTime;
        this.startTime = startTime;
        this.codeId = codeId;
        fallback = fallbackCallback;
    }

    @Override
    public void onADClicked() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onADClicked");
        // adType 2 reads the switch from ExpressConfig and every other value reads it from
        // AdSlotLimits; the log below is written whether or not the listener is called.
        if (adType == 2 ? ExpressConfig.interactionCallback : AdSlotLimits.interactionCallback) {
            listener.onAdClicked();
        }
        boolean[] flags = InteractionAdLoader.reportedFlags;
        // Slot 2 is shared by every load and every SDK path, so only the first click is logged.
        // For example, loadTime "L", adType 2 and 350 ms elapsed give "L2350".
        if (!flags[2]) {
            flags[2] = true;
            AdEventLogger.logEvent(activity, posId, adType, "", "", requestId, loadTime + adType + "" + (new Date().getTime() - startTime.getTime()));
        }
    }

    @Override
    public void onADClosed() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onADClosed");
        listener.onAdDismiss();
    }

    @Override
    public void onADExposure() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onADExposure");
        if (adType == 2 ? ExpressConfig.interactionCallback : AdSlotLimits.interactionCallback) {
            listener.onAdExposure();
        }
        boolean[] flags = InteractionAdLoader.reportedFlags;
        // Failure paths also set slot 0, so an exposure that follows a logged failure is not
        // logged again.
        if (!flags[0]) {
            flags[0] = true;
            AdEventLogger.logEvent(activity, posId, adType, "", "", requestId, loadTime + adType + "" + (new Date().getTime() - startTime.getTime()));
        }
    }

    @Override
    public void onADLeftApplication() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onADLeftApplication");
    }

    @Override
    public void onADOpened() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onADOpened");
    }

    @Override
    public void onADReceive() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onADReceive");
        // This test must match the one in loadGdtInterstitial: loadAD there pairs with show here,
        // and loadFullScreenAD pairs with showFullScreenAD.
        if (codeId.equals(ExpressConfig.interactionPlacement) || codeId.equals(AdSlotLimits.interactionPlacement)) {
            // gdtAd holds the ad created by the latest loadGdtInterstitial call.
            InteractionAdLoader.gdtAd.show();
        } else {
            InteractionAdLoader.gdtAd.showFullScreenAD(activity);
        }
        // Pattern type 2 is a video ad
        if (InteractionAdLoader.gdtAd.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            // Only video ads get a GdtVideoListener; other pattern types report no playback
            // events.
            InteractionAdLoader.gdtAd.setMediaListener(new GdtVideoListener(this));
        }
    }

    @Override
    public void onNoAD(AdError error) {
        Log.d("InteractionAd", "loadInterstitialAD_2_onNoAD_" + error.getErrorCode() + ":" + error.getErrorMsg());
        // With a fallback, the caller's onAdFail is never called here. The fallback runs at most
        // once per load even if GdtVideoListener.onVideoError also fires, because both check
        // gdtCallbackDone.
        if (fallback != null) {
            if (!InteractionAdLoader.gdtCallbackDone) {
                InteractionAdLoader.gdtCallbackDone = true;
                fallback.run();
            }
        } else if (!InteractionAdLoader.reportedFlags[0]) {
            InteractionAdLoader.reportedFlags[0] = true;
            listener.onAdFail(error.getErrorCode() + ":" + error.getErrorMsg());
            AdEventLogger.logEvent(activity, posId, adType, "", error.getErrorCode() + "" + error.getErrorMsg(), requestId, loadTime + adType + "" + (new Date().getTime() - startTime.getTime()));
            return;
        }
        // Reached when a fallback exists or slot 0 was already set, so the failure is still logged
        // without a second onAdFail.
        AdEventLogger.logEvent(activity, posId, adType, "", error.getErrorCode() + "" + error.getErrorMsg(), requestId, loadTime + adType + "" + (new Date().getTime() - startTime.getTime()));
    }

    @Override
    public void onVideoCached() {
        Log.d("InteractionAd", "loadInterstitialAD_2_onVideoCached");
    }
}
