/*
 * Loads one banner ad per call from one of four SDK entry points keyed by sdkId: 1 through
 * TTAdSdk, 2 and 6 through UnifiedBannerView, 3 through AdView. The view goes into the caller's
 * container. Each loader first skips to the optional next task when its placement id is empty.
 * Otherwise it wraps the attempt in a Load that turns SDK callbacks into listener calls and into
 * reportOnce on the shared reportedEvents flags. Whether the listener hears of exposures and
 * clicks depends on a per-SDK server switch, but the report step runs either way. Every banner
 * created is kept in a static list, so reset can destroy them all.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mirinor.ad_lib.frequency.AdSlotLimits;
import com.mirinor.ad_lib.frequency.ExpressConfig;
import com.mirinor.ad_lib.frequency.InterstitialLimits;
import com.mirinor.ad_lib.frequency.ToutiaoConfig;
import com.mirinor.mob.AdManager;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Banner ads of sdkIds 1, 2, 3 and 6, put into the caller's container. */
public class BannerLoader {

    // [0] exposure or failure reported, [2] click reported ([1], video complete, has no banner event)
    public static boolean[] reportedEvents = new boolean[]{false, false, false};

    // Every banner loaded since the last reset: TTNativeExpressAd, UnifiedBannerView or AdView
    private static final List<Object> banners = new ArrayList<>();

    /** Destroys every banner loaded since the last reset. */
    public static void reset() {
        // Dispatches on the runtime type because the list holds three unrelated SDK types, and any
        // other object is skipped. The list is cleared afterwards either way, so a later reset
        // never destroys the same banner twice.
        for (Object banner : banners) {
            if (banner instanceof TTNativeExpressAd) {
                ((TTNativeExpressAd) banner).destroy();
            } else if (banner instanceof UnifiedBannerView) {
                ((UnifiedBannerView) banner).destroy();
            } else if (banner instanceof AdView) {
                ((AdView) banner).destroy();
            }
        }
        banners.clear();
    }

    public static void loadTt(String loadTime, String requestId, String posId, String placementId, int width, Activity activity,
                              final ViewGroup container, final AdManager.IBannerAdLoadListener listener,
                              AdManagerHolder.DelayedTask nextTask) {
        // placementId must not be null. An empty id means this SDK has no slot, so control passes
        // to the next task without creating a Load or calling the listener.
        if (placementId.isEmpty()) {
            runNext(nextTask);
            return;
        }
        // sdkId 1 keeps the plain loadTime as timing prefix, unlike the GDT loader, which appends
        // its sdkId.
        final Load load = new Load(1, loadTime, requestId, posId, activity, listener, nextTask);
        // Requests a single ad whose express view width is the caller's width and whose height is
        // passed as 0.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(placementId).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(width, 0).build();
        TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext()).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d("BannerAd", "loadBannerAd_1_onError_" + code + ":" + msg);
                // An SDK load error and a later render failure both go to Load.failed with two
                // texts, code and message joined by a colon and joined with nothing: code 40001
                // with message "x" gives "40001:x" and "40001x".
                load.failed(code + ":" + msg, code + "" + msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.d("BannerAd", "loadBannerAd_1_onNativeExpressAdLoad");
                // A success callback that brings no ads is handled as a failure with empty texts.
                if (ads == null || ads.isEmpty()) {
                    load.failed("", "");
                    return;
                }
                final TTNativeExpressAd ad = ads.get(0);
                // Only the first ad is kept, and it is registered for reset only once the load
                // succeeded; the GDT and AdView loaders register their view before any result
                // arrives.
                banners.add(ad);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        listener.onAdDismiss();
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        load.clicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        load.shown();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d("BannerAd", "loadBannerAd_1_onRenderFail_" + code + ":" + msg);
                        load.failed(code + ":" + msg, code + "" + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The view enters the container only on render success, so a failed render
                        // leaves the container untouched.
                        container.addView(view);
                    }
                });
                // The interaction listener is attached before render so that the render outcome
                // reaches it.
                ad.render();
            }
        });
    }

    /** GDT (sdkId 2 or 6). */
    public static void load(int sdkId, String loadTime, String requestId, String posId, String placementId, Activity activity,
                            ViewGroup container, final AdManager.IBannerAdLoadListener listener,
                            AdManagerHolder.DelayedTask nextTask) {
        if (placementId.isEmpty()) {
            runNext(nextTask);
            return;
        }
        // The sdkId is appended to the timing prefix: loadTime "t" with sdkId 6 becomes "t6",
        // while the Load's own sdkId stays 6.
        final Load load = new Load(sdkId, loadTime + sdkId, requestId, posId, activity, listener, nextTask);
        UnifiedBannerView bannerView = new UnifiedBannerView(activity, placementId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.d("BannerAd", "loadBannerAd_2_onNoAD_" + error.getErrorCode() + ":" + error.getErrorMsg());
                load.failed(error.getErrorCode() + ":" + error.getErrorMsg(), error.getErrorCode() + "" + error.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                // Receipt is only logged; exposure is reported from onADExposure.
                Log.d("BannerAd", "loadBannerAd_2_onADReceive");
            }

            @Override
            public void onADExposure() {
                load.shown();
            }

            @Override
            public void onADClosed() {
                listener.onAdDismiss();
            }

            @Override
            public void onADClicked() {
                load.clicked();
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });
        // The view is registered and placed in the container before loadAD, so reset can destroy
        // it even if no result ever arrives.
        banners.add(bannerView);
        container.addView(bannerView);
        bannerView.loadAD();
    }

    public static void loadBaidu(String loadTime, String requestId, String posId, String placementId, Activity activity,
                                 ViewGroup container, final AdManager.IBannerAdLoadListener listener,
                                 AdManagerHolder.DelayedTask nextTask) {
        if (placementId.isEmpty()) {
            runNext(nextTask);
            return;
        }
        final Load load = new Load(3, loadTime, requestId, posId, activity, listener, nextTask);
        AdView adView = new AdView(activity, placementId);
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView view) {
                Log.d("BannerAd", "loadBannerAd_3_onAdReady");
            }

            @Override
            public void onAdShow(JSONObject info) {
                load.shown();
            }

            @Override
            public void onAdClick(JSONObject info) {
                load.clicked();
            }

            @Override
            public void onAdFailed(String error) {
                Log.d("BannerAd", "loadBannerAd_3_onAdFailed_BD:" + error);
                load.failed(error + "", error + "");
            }

            @Override
            public void onAdSwitch() {
            }

            @Override
            public void onAdClose(JSONObject info) {
                listener.onAdDismiss();
            }
        });
        // Registered for reset and placed in the container like the GDT view; listener events then
        // come only from the AdViewListener callbacks above.
        banners.add(adView);
        container.addView(adView);
    }

    /**
     * Shared path for an empty placement: it logs, then runs nextTask if one was given; otherwise
     * the request ends with no listener call.
     */
    private static void runNext(AdManagerHolder.DelayedTask nextTask) {
        Log.d("BannerAd", "loadBannerAd_noPlacement");
        if (nextTask != null) {
            nextTask.run();
        }
    }

    /** The server's callback switch of the banner slot for sdkId. */
    private static boolean callbackOn(int sdkId) {
        // Any id other than 1, 2 or 3 falls to the default, so sdkId 6 reads
        // AdSlotLimits.bannerCallback.
        switch (sdkId) {
            case 1:
                return ToutiaoConfig.bannerCallback;
            case 2:
                return ExpressConfig.bannerCallback;
            case 3:
                return InterstitialLimits.bannerCallback;
            default:
                return AdSlotLimits.bannerCallback;
        }
    }

    /** One provider's attempt of a banner load: reports its events and falls back once. */
    private static final class Load extends LoadAttempt {
        final AdManager.IBannerAdLoadListener listener;

        Load(int sdkId, String timingPrefix, String requestId, String posId, Activity activity,
             AdManager.IBannerAdLoadListener listener, AdManagerHolder.DelayedTask nextTask) {
            super(sdkId, timingPrefix, requestId, posId, activity, nextTask);
            this.listener = listener;
        }

        @Override
        boolean[] reportedEvents() {
            // Returns the class-wide static array, so every banner Load reads and writes the same
            // flags; reset() above does not touch them.
            return reportedEvents;
        }

        @Override
        void onAdFail(String failText) {
            listener.onAdFail(failText);
        }

        void shown() {
            Log.d("BannerAd", "loadBannerAd_" + sdkId + "_onShow");
            // The listener hears of the exposure only when this sdkId's server switch is on, while
            // slot 0 is reported regardless.
            if (callbackOn(sdkId)) {
                listener.onAdExposure();
            }
            reportOnce(0);
        }

        void clicked() {
            Log.d("BannerAd", "loadBannerAd_" + sdkId + "_onClick");
            if (callbackOn(sdkId)) {
                listener.onAdClicked();
            }
            // Index 2 is the click slot; index 1 is never used by banners.
            reportOnce(2);
        }
    }
}
