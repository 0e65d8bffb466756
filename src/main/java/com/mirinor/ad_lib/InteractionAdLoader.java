/*
 * Starts interstitial ad loads on three SDKs and keeps the static state that their callback
 * listeners share. Each load method returns as soon as it asks its SDK to load. Results arrive
 * later in listener callbacks, which show the ad, inform the caller's IInteractionAdLoadListener
 * and log through AdEventLogger. A failing load runs the caller's fallback task when one is given
 * and otherwise reports onAdFail. Each SDK has a done flag, reset at the start of a load, so the
 * fallback runs at most once per load. Created ad objects are collected in adList so releaseAds
 * can destroy them together.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.mirinor.ad_lib.frequency.AdSlotLimits;
import com.mirinor.ad_lib.frequency.ExpressConfig;
import com.mirinor.ad_lib.frequency.InterstitialLimits;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.Ad;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InteractionAdLoader {
    // Report-once flags: [0] exposure or failure, [1] video complete, [2] click
    public static boolean[] reportedFlags = new boolean[]{false, false, false};
    /**
     * Holds every ad object created, whatever its outcome, until releaseAds destroys them and
     * clears the list.
     */
    static final List<Ad> adList = new ArrayList<>();
    /**
     * Each done flag is set when a failure path runs the fallback; the third SDK's flag is also
     * set on present or on timeout. Each load method resets its own flag before loading.
     */
    static boolean ttCallbackDone = false;
    static boolean gdtCallbackDone = false;
    /**
     * The newest UnifiedInterstitialAD; GdtInteractionAdListener.onADReceive shows whatever this
     * holds.
     */
    static UnifiedInterstitialAD gdtAd = null;
    private static boolean baiduCallbackDone = false;

    public static void loadGdtInterstitial(final int sdkId, final String loadTime, final String requestId, final String posId, final String codeId, final Activity activity, final AdManager.IInteractionAdLoadListener listener, final AdManagerHolder.DelayedTask fallbackCallback) {
        // An empty codeId skips the SDK entirely. The fallback, if any, runs at once; with no
        // fallback the caller hears nothing, not even onAdFail.
        if (codeId.isEmpty()) {
            Log.d("InteractionAd", "");
            if (fallbackCallback != null) {
                fallbackCallback.run();
            }
            return;
        }
        final Date startTime = new Date();
        // Reset before loading so that a fallback run by an earlier load cannot block this load's
        // fallback.
        gdtCallbackDone = false;
        final GdtInteractionAdListener gdtInteractionAdListener = new GdtInteractionAdListener(sdkId, listener, activity, posId, requestId, loadTime, startTime, codeId, fallbackCallback);
        UnifiedInterstitialAD gdtInteractionAd = new UnifiedInterstitialAD(activity, codeId, gdtInteractionAdListener);
        // Stored before loading so the listener can reach the ad when onADReceive fires.
        gdtAd = gdtInteractionAd;
        // Placement codes from ExpressConfig or AdSlotLimits use the plain interstitial load and
        // all others load full screen. onADReceive repeats this test to pick the matching show
        // call.
        if (codeId.equals(ExpressConfig.interactionPlacement) || codeId.equals(AdSlotLimits.interactionPlacement)) {
            gdtInteractionAd.loadAD();
        } else {
            gdtInteractionAd.loadFullScreenAD();
        }
        Ad ad = new Ad();
        ad.ad = gdtInteractionAd;
        adList.add(ad);
    }

    public static void loadTtInteractionAd(final String loadTime, final String requestId, final String posId, String codeId, final int expressViewWidth, final Activity activity, final AdManager.IInteractionAdLoadListener listener, final AdManagerHolder.DelayedTask fallbackCallback) {
        if (codeId.isEmpty()) {
            Log.d("InteractionAd", "");
            if (fallbackCallback != null) {
                fallbackCallback.run();
            }
            return;
        }
        final Date startTime = new Date();
        // Reset so that load or render failures of this request can run the fallback once.
        ttCallbackDone = false;
        AdSlot.Builder adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(expressViewWidth, 0);
        // The ad is not added to adList here; TtInteractionLoadListener adds it once the SDK
        // returns one.
        TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext()).loadInteractionExpressAd(adSlot.build(), new TtInteractionLoadListener(fallbackCallback, listener, activity, posId, requestId, loadTime, startTime));
    }

    public static void loadBaiduInterstitial(final String loadTime, final String requestId, final String posId, String codeId, final Activity activity, final AdManager.IInteractionAdLoadListener listener, final AdManagerHolder.DelayedTask fallbackCallback) {
        if (codeId.isEmpty()) {
            Log.d("InteractionAd", "");
            if (fallbackCallback != null) {
                fallbackCallback.run();
            }
            return;
        }
        final Date startTime = new Date();
        // Here the done flag also marks success: onAdPresent sets it, which stops the timeout from
        // failing this load.
        baiduCallbackDone = false;
        final InterstitialAd interstitialAd = new InterstitialAd(activity, codeId);
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                Log.d("InteractionAd", "loadInterstitialAD_3_onAdReady");
                // If the timeout has already fired, the ad is loaded but never shown.
                if (!baiduCallbackDone) {
                    interstitialAd.showAd(activity);
                }
            }

            @Override
            public void onAdClick(InterstitialAd arg0) {
                Log.d("InteractionAd", "loadInterstitialAD_3_onAdClick");
                if (InterstitialLimits.interactionCallback) {
                    listener.onAdClicked();
                }
                if (!InteractionAdLoader.reportedFlags[2]) {
                    InteractionAdLoader.reportedFlags[2] = true;
                    // This path logs with ad type 3 and a timing string of loadTime plus elapsed
                    // milliseconds; for example "L" and 350 ms give "L350".
                    AdEventLogger.logEvent(activity, posId, 3, "", "", requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
                }
            }

            @Override
            public void onAdDismissed() {
                Log.d("InteractionAd", "loadInterstitialAD_3_onAdDismissed");
                listener.onAdDismiss();
            }

            @Override
            public void onAdFailed(String error) {
                Log.d("InteractionAd", "loadInterstitialAD_3_onAdFailed_BD:" + error);
                // With a fallback, the flag makes failure and timeout exclusive, so only the first
                // of them runs the fallback.
                if (fallbackCallback != null) {
                    if (!baiduCallbackDone) {
                        baiduCallbackDone = true;
                        fallbackCallback.run();
                    }
                } else if (!InteractionAdLoader.reportedFlags[0]) {
                    InteractionAdLoader.reportedFlags[0] = true;
                    listener.onAdFail(error + "");
                    AdEventLogger.logEvent(activity, posId, 3, "", error + "", requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
                    return;
                }
                AdEventLogger.logEvent(activity, posId, 3, "", error + "", requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
            }

            @Override
            public void onAdPresent() {
                Log.d("InteractionAd", "loadInterstitialAD_3_onAdPresent");
                // Setting the flag first disarms the timeout and stops a later failure from
                // running the fallback.
                baiduCallbackDone = true;
                if (InterstitialLimits.interactionCallback) {
                    listener.onAdExposure();
                }
                if (!InteractionAdLoader.reportedFlags[0]) {
                    InteractionAdLoader.reportedFlags[0] = true;
                    AdEventLogger.logEvent(activity, posId, 3, "", "", requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
                }
            }
        });
        interstitialAd.loadAd();
        // Give up on the ad if it has not been presented within three seconds
        AdManagerHolder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on AdManagerHolder.handler and acts only if neither a present nor a
                // fallback-running failure came first. Unlike onAdFailed, it writes no log when
                // slot 0 is already set.
                if (!baiduCallbackDone) {
                    baiduCallbackDone = true;
                    if (fallbackCallback != null) {
                        fallbackCallback.run();
                    } else if (!InteractionAdLoader.reportedFlags[0]) {
                        InteractionAdLoader.reportedFlags[0] = true;
                        listener.onAdFail("");
                        AdEventLogger.logEvent(activity, posId, 3, "", "", requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
                    }
                }
            }
        }, 3000);
        Ad ad = new Ad();
        ad.ad = interstitialAd;
        adList.add(ad);
    }

    /**
     * Destroys each stored ad according to its SDK type, skipping any other type, then empties the
     * list. The shared flags and gdtAd keep their values.
     */
    public static void releaseAds() {
        for (Ad ad : adList) {
            if (ad.ad instanceof TTNativeExpressAd) {
                ((TTNativeExpressAd) ad.ad).destroy();
            } else if (ad.ad instanceof UnifiedInterstitialAD) {
                ((UnifiedInterstitialAD) ad.ad).destroy();
            } else if (ad.ad instanceof InterstitialAd) {
                ((InterstitialAd) ad.ad).destroy();
            }
        }
        adList.clear();
    }
}
