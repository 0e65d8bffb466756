/*
 * Loads splash ads from six provider SDKs and puts them in the caller's container, one method per
 * provider: sdkId 1 openadsdk, 2 or 6 GDT, 3 mobads, 4 windad, 5 kwad. Each method skips to
 * nextTask when its placement is empty. Otherwise it builds a Load carrying the position's ids and
 * nextTask. Provider errors go to Load.failed, which runs the next position once or, on the last,
 * fails the load once. Shows and clicks go to Load.shown and Load.clicked, which gate the listener
 * by the provider's callback switch and log once through the static reportedEvents. Skip, close
 * and time-over events go straight to onAdDismiss.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.mirinor.ad_lib.frequency.AdSlotLimits;
import com.mirinor.ad_lib.frequency.ExpressConfig;
import com.mirinor.ad_lib.frequency.InterstitialLimits;
import com.mirinor.ad_lib.frequency.RewardLimits;
import com.mirinor.ad_lib.frequency.SplashLimits;
import com.mirinor.ad_lib.frequency.ToutiaoConfig;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.utils.ValueUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

import java.util.HashMap;

/** Splash ads of sdkIds 1-6, put into the caller's container. */
public class SplashLoader {

    // [0] exposure or failure reported, [2] click reported ([1], video complete, has no splash event)
    public static boolean[] reportedEvents = new boolean[]{false, false, false};

    // The GDT splash of a cached load, shown once it is fetched
    private static SplashAD gdtSplash;

    /**
     * The sdkId 1 splash: asks for a 1080x1920 image with deep links, gives the request a 3000
     * timeout, and adds the loaded splash view to container.
     */
    public static void loadTt(String loadTime, String requestId, String posId, String placementId, Activity activity,
                              final ViewGroup container, final AdManager.ISplashAdLoadListener listener,
                              AdManagerHolder.DelayedTask nextTask) {
        if (placementId.isEmpty()) {
            runNext(nextTask);
            return;
        }
        // This provider's timing prefix is loadTime alone, while the GDT method appends the sdkId.
        final Load load = new Load(1, loadTime, requestId, posId, activity, listener, nextTask);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(placementId).setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).build();
        TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext()).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d("SplashAd", "loadSplashAd_1_onError_" + code + ":" + msg);
                load.failed(code + ":" + msg, code + "" + msg);
            }

            @Override
            public void onTimeout() {
                Log.d("SplashAd", "loadSplashAd_1_onTimeout");
                // A timeout is handled like an error: it runs the next position or fails the load.
                load.failed("timeout", "timeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("SplashAd", "loadSplashAd_1_onSplashAdLoad");
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        load.clicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        load.shown();
                    }

                    @Override
                    public void onAdSkip() {
                        // Skip and time-over both end the splash through onAdDismiss.
                        listener.onAdDismiss();
                    }

                    @Override
                    public void onAdTimeOver() {
                        listener.onAdDismiss();
                    }
                });
                // The view is appended to container; existing children are left in place.
                container.addView(ad.getSplashView());
            }
        }, 3000);
    }

    /** GDT (sdkId 2 or 6). skipView and skipTime are GDT's own skip view and fetch delay; cached fetches first and shows once fetched. */
    public static void load(int sdkId, String loadTime, String requestId, String posId, String placementId, Activity activity,
                            final ViewGroup container, View skipView, int skipTime, final boolean cached,
                            final AdManager.ISplashAdLoadListener listener, AdManagerHolder.DelayedTask nextTask) {
        if (placementId.isEmpty()) {
            runNext(nextTask);
            return;
        }
        // Appending sdkId to loadTime keeps ids 2 and 6 apart in the log, for example "12" becomes
        // "122" or "126".
        final Load load = new Load(sdkId, loadTime + sdkId, requestId, posId, activity, listener, nextTask);
        // skipTime is passed to the SplashAD constructor as its fetch delay, and skipView may be
        // the caller's own skip button.
        SplashAD splashAD = new SplashAD(activity, skipView, placementId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                listener.onAdDismiss();
            }

            @Override
            public void onNoAD(AdError error) {
                Log.d("SplashAd", "loadSplashAd_2_onNoAD_" + error.getErrorCode() + ":" + error.getErrorMsg());
                load.failed(error.getErrorCode() + ":" + error.getErrorMsg(), error.getErrorCode() + "" + error.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                // Presenting is only logged; the exposure is counted on onADExposure.
                Log.d("SplashAd", "loadSplashAd_2_onADPresent");
            }

            @Override
            public void onADClicked() {
                load.clicked();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                listener.onADTick(millisUntilFinished);
            }

            @Override
            public void onADExposure() {
                load.shown();
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Log.d("SplashAd", "loadSplashAd_2_onADLoaded");
                // Only a cached load shows here, through the static gdtSplash; an uncached load is
                // shown by fetchAndShowIn itself.
                if (cached) {
                    gdtSplash.showAd(container);
                }
            }
        }, skipTime);
        // gdtSplash is set before the fetch starts, so onADLoaded can find it; a newer cached load
        // replaces it.
        if (cached) {
            gdtSplash = splashAD;
            splashAD.fetchAdOnly();
        } else {
            splashAD.fetchAndShowIn(container);
        }
    }

    public static void loadBaidu(String loadTime, String requestId, String posId, String placementId, Activity activity,
                                 ViewGroup container, final AdManager.ISplashAdLoadListener listener,
                                 AdManagerHolder.DelayedTask nextTask) {
        if (placementId.isEmpty()) {
            runNext(nextTask);
            return;
        }
        // The mobads SplashAd loads and shows into container as soon as it is constructed, so no
        // fetch call follows.
        final Load load = new Load(3, loadTime, requestId, posId, activity, listener, nextTask);
        new SplashAd(activity, container, new SplashAdListener() {
            @Override
            public void onAdPresent() {
                load.shown();
            }

            @Override
            public void onAdDismissed() {
                listener.onAdDismiss();
            }

            @Override
            public void onAdFailed(String error) {
                Log.d("SplashAd", "loadSplashAd_3_onAdFailed_BD:" + error);
                // Both texts are the raw error string, with a null error turned into the text
                // "null".
                load.failed(error + "", error + "");
            }

            @Override
            public void onAdClick() {
                load.clicked();
            }
        }, placementId, true);
    }

    public static void loadSigmob(String loadTime, String requestId, String posId, String placementId, Activity activity,
                                  ViewGroup container, final AdManager.ISplashAdLoadListener listener,
                                  AdManagerHolder.DelayedTask nextTask) {
        if (placementId.isEmpty()) {
            runNext(nextTask);
            return;
        }
        final Load load = new Load(4, loadTime, requestId, posId, activity, listener, nextTask);
        // The windad splash also loads and presents into container on construction, with the
        // placement as the request's only filled value.
        new WindSplashAD(activity, container, new WindSplashAdRequest(placementId, "", new HashMap<String, Object>()), new WindSplashADListener() {
            @Override
            public void onSplashAdSuccessPresentScreen() {
                load.shown();
            }

            @Override
            public void onSplashAdFailToPresent(WindAdError error, String placementId) {
                Log.d("SplashAd", "loadSplashAd_4_onSplashAdFailToPresent_" + error.getErrorCode() + ":" + error.getMessage());
                // As with the other providers, the listener's text separates code and message and
                // the logged text does not.
                load.failed(error.getErrorCode() + ":" + error.getMessage(), error.getErrorCode() + "" + error.getMessage());
            }

            @Override
            public void onSplashAdClicked() {
                load.clicked();
            }

            @Override
            public void onSplashClosed() {
                listener.onAdDismiss();
            }
        });
    }

    public static void loadKs(String loadTime, String requestId, String posId, String placementId, final FragmentActivity activity,
                              final ViewGroup container, final AdManager.ISplashAdLoadListener listener,
                              AdManagerHolder.DelayedTask nextTask) {
        if (placementId.isEmpty()) {
            runNext(nextTask);
            return;
        }
        final Load load = new Load(5, loadTime, requestId, posId, activity, listener, nextTask);
        // The kwad SDK takes the placement as a number, parsed from the string by
        // ValueUtils.getLong.
        KsScene scene = new KsScene.Builder(ValueUtils.getLong(placementId)).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d("SplashAd", "loadSplashAd_5_onError_" + code + ":" + msg);
                load.failed(code + ":" + msg, code + "" + msg);
            }

            @Override
            public void onRequestResult(int adNumber) {
                Log.d("SplashAd", "loadSplashAd_5_onRequestResult_" + adNumber);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                Log.d("SplashAd", "loadSplashAd_5_onSplashScreenAdLoad");
                // The splash view is built for this activity and appended to container, like the
                // sdkId 1 splash.
                container.addView(ad.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        load.clicked();
                    }

                    @Override
                    public void onAdShowError(int code, String msg) {
                        // A show error after loading also goes through failed, so it can still run
                        // nextTask once or fail the load.
                        load.failed(code + ":" + msg, code + "" + msg);
                    }

                    @Override
                    public void onAdShowEnd() {
                        listener.onAdDismiss();
                    }

                    @Override
                    public void onAdShowStart() {
                        load.shown();
                    }

                    @Override
                    public void onSkippedAd() {
                        // Both skipping and the natural end dismiss the splash.
                        listener.onAdDismiss();
                    }
                }));
            }
        });
    }

    /**
     * Shared skip path for an empty placement: logs, then runs the next position if there is one;
     * the listener gets no failure.
     */
    private static void runNext(AdManagerHolder.DelayedTask nextTask) {
        Log.d("SplashAd", "loadSplashAd_noPlacement");
        if (nextTask != null) {
            nextTask.run();
        }
    }

    /** The server's callback switch of the splash slot for sdkId. */
    private static boolean callbackOn(int sdkId) {
        // Each sdkId reads its own class's splashCallback: 1 ToutiaoConfig, 2 ExpressConfig, 3
        // InterstitialLimits, 4 SplashLimits, 5 RewardLimits, and any other id, such as 6,
        // AdSlotLimits.
        switch (sdkId) {
            case 1:
                return ToutiaoConfig.splashCallback;
            case 2:
                return ExpressConfig.splashCallback;
            case 3:
                return InterstitialLimits.splashCallback;
            case 4:
                return SplashLimits.splashCallback;
            case 5:
                return RewardLimits.splashCallback;
            default:
                return AdSlotLimits.splashCallback;
        }
    }

    /** One provider's attempt of a splash load: reports its events and falls back once. */
    private static final class Load extends LoadAttempt {
        /**
         * Receives onAdFail and the gated exposure and click events; dismiss and tick events
         * bypass Load.
         */
        final AdManager.ISplashAdLoadListener listener;

        Load(int sdkId, String timingPrefix, String requestId, String posId, Activity activity,
             AdManager.ISplashAdLoadListener listener, AdManagerHolder.DelayedTask nextTask) {
            super(sdkId, timingPrefix, requestId, posId, activity, nextTask);
            this.listener = listener;
        }

        @Override
        boolean[] reportedEvents() {
            return reportedEvents;
        }

        @Override
        void onAdFail(String failText) {
            listener.onAdFail(failText);
        }

        /**
         * A true is added to splashTimeoutFlags on every show call, before the switch check and
         * before the once-only log.
         */
        void shown() {
            Log.d("SplashAd", "loadSplashAd_" + sdkId + "_onShow");
            AdManagerHolder.splashTimeoutFlags.add(true);
            if (callbackOn(sdkId)) {
                listener.onAdExposure();
            }
            reportOnce(0);
        }

        /**
         * Click logging uses flag 2, so repeated clicks within one load are logged once, while the
         * listener, if enabled, hears each one.
         */
        void clicked() {
            Log.d("SplashAd", "loadSplashAd_" + sdkId + "_onClick");
            if (callbackOn(sdkId)) {
                listener.onAdClicked();
            }
            reportOnce(2);
        }
    }
}
