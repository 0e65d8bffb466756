/*
 * Loads one draw (video feed) ad per call through one of three entry points: sdkId 1 through
 * TTAdSdk, 2 and 6 through NativeExpressAD, and 5 through KsAdSDK. An empty placement id skips to
 * the optional next task. Otherwise a Load wraps the attempt. Video start, pause and resume go
 * straight to the listener. Clicks and video completion become listener calls gated by a per-SDK
 * server switch, plus reportOnce on the shared reportedEvents flags. Exposure only goes through
 * reportOnce(0) and never calls the listener. The ad's view is added to the caller's container,
 * and the listener is told of render success or failure.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.mirinor.ad_lib.frequency.AdSlotLimits;
import com.mirinor.ad_lib.frequency.ExpressConfig;
import com.mirinor.ad_lib.frequency.RewardLimits;
import com.mirinor.ad_lib.frequency.ToutiaoConfig;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.utils.ValueUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/** Draw (video feed) ads of sdkIds 1, 2, 5 and 6, put into the caller's container. */
public class DrawFeedLoader {

    // [0] exposure or failure reported, [1] video complete reported, [2] click reported
    public static boolean[] reportedEvents = new boolean[]{false, false, false};

    public static void loadTt(String loadTime, int width, String requestId, String posId, String placementId, Activity activity,
                              final ViewGroup container, final AdManager.IDrawFeedAdLoadListener listener,
                              AdManagerHolder.DelayedTask nextTask) {
        // placementId must not be null. An empty id skips this SDK: the next task runs if given,
        // and the listener hears nothing.
        if (placementId.isEmpty()) {
            runNext(nextTask);
            return;
        }
        // sdkId 1 with the plain loadTime as timing prefix; the GDT entry point appends its sdkId
        // instead.
        final Load load = new Load(1, loadTime, requestId, posId, activity, listener, nextTask);
        // One ad at the caller's width, with the height passed as 0.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(placementId).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(width, 0).build();
        TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext()).loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d("DrawFeedAd", "loadDrawFeedAd_1_onError_" + code + ":" + msg);
                // Failure texts are code and message joined by a colon and joined with nothing:
                // code 5 and message "x" give "5:x" and "5x".
                load.failed(code + ":" + msg, code + "" + msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.d("DrawFeedAd", "loadDrawFeedAd_1_onNativeExpressAdLoad");
                // A success callback with no ads is handled as a failure with empty texts.
                if (ads == null || ads.isEmpty()) {
                    load.failed("", "");
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // Start, pause and resume pass straight to the listener with no server switch.
                // Only completion goes through Load, so only completion is gated and reported.
                ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                    @Override
                    public void onVideoLoad() {
                    }

                    @Override
                    public void onVideoError(int code, int extra) {
                        // Video errors are only logged; they neither fail the load nor start the
                        // fallback.
                        Log.d("DrawFeedAd", "loadDrawFeedAd_1_onVideoError_" + code + ":" + extra);
                    }

                    @Override
                    public void onVideoAdStartPlay() {
                        listener.onVideoStart();
                    }

                    @Override
                    public void onVideoAdPaused() {
                        listener.onVideoPause();
                    }

                    @Override
                    public void onVideoAdContinuePlay() {
                        listener.onVideoResume();
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                    }

                    @Override
                    public void onVideoAdComplete() {
                        load.completed();
                    }

                    @Override
                    public void onClickRetry() {
                    }
                });
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        load.clicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Exposure only reaches reportOnce(0); the draw listener has no exposure
                        // call here.
                        load.reportOnce(0);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d("DrawFeedAd", "loadDrawFeedAd_1_onRenderFail_" + code + ":" + msg);
                        // The listener hears of the render failure before Load.failed handles it.
                        listener.onRenderFail();
                        load.failed(code + ":" + msg, code + "" + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The view is added first, then the listener is told, so on
                        // onRenderSuccess the view is already in the container.
                        container.addView(view);
                        listener.onRenderSuccess();
                    }
                });
                ad.render();
            }
        });
    }

    /** GDT (sdkId 2 or 6). */
    public static void load(int sdkId, String loadTime, int width, String requestId, String posId, String placementId,
                            Activity activity, final ViewGroup container, final AdManager.IDrawFeedAdLoadListener listener,
                            AdManagerHolder.DelayedTask nextTask) {
        if (placementId.isEmpty()) {
            runNext(nextTask);
            return;
        }
        // The sdkId is appended to the timing prefix: loadTime "t" with sdkId 2 becomes "t2".
        final Load load = new Load(sdkId, loadTime + sdkId, requestId, posId, activity, listener, nextTask);
        // Width comes from the caller and the height is left to the SDK through AUTO_HEIGHT.
        NativeExpressAD expressAD = new NativeExpressAD(activity, new ADSize(width, ADSize.AUTO_HEIGHT), placementId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.d("DrawFeedAd", "loadDrawFeedAd_2_onNoAD_" + error.getErrorCode() + ":" + error.getErrorMsg());
                load.failed(error.getErrorCode() + ":" + error.getErrorMsg(), error.getErrorCode() + "" + error.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                Log.d("DrawFeedAd", "loadDrawFeedAd_2_onADLoaded");
                // Only the first view is used. Its media listener is set before render, so its
                // video callbacks run through this Load.
                NativeExpressADView adView = views.get(0);
                adView.setMediaListener(new GdtDrawMediaListener(load));
                adView.render();
                // Added right after render() is started, without waiting for onRenderSuccess.
                container.addView(adView);
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                Log.d("DrawFeedAd", "loadDrawFeedAd_2_onRenderFail");
                listener.onRenderFail();
                load.failed("", "");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                // Only notifies the listener, since the view was already added in onADLoaded.
                listener.onRenderSuccess();
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                load.reportOnce(0);
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                load.clicked();
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
            }
        });
        // Asks for one ad; the result arrives in onADLoaded or onNoAD above.
        expressAD.loadAD(1);
    }

    public static void loadKs(String loadTime, int width, String requestId, String posId, String placementId,
                              final Activity activity, final ViewGroup container, final AdManager.IDrawFeedAdLoadListener listener,
                              AdManagerHolder.DelayedTask nextTask) {
        if (placementId.isEmpty()) {
            runNext(nextTask);
            return;
        }
        // sdkId 5 with the plain loadTime as timing prefix.
        final Load load = new Load(5, loadTime, requestId, posId, activity, listener, nextTask);
        // The placement id is read as a long through ValueUtils.getLong. The scene asks for one ad
        // at the caller's width.
        KsScene scene = new KsScene.Builder(ValueUtils.getLong(placementId)).width(width).adNum(1).build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d("DrawFeedAd", "loadDrawFeedAd_5_onError_" + code + ":" + msg);
                load.failed(code + ":" + msg, code + "" + msg);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> ads) {
                Log.d("DrawFeedAd", "loadDrawFeedAd_5_onDrawAdLoad");
                // A success callback with no ads is handled as a failure with empty texts.
                if (ads == null || ads.isEmpty()) {
                    load.failed("", "");
                    return;
                }
                KsDrawAd ad = ads.get(0);
                ad.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        load.clicked();
                    }

                    @Override
                    public void onAdShow() {
                        // As with the other SDKs, exposure only reaches reportOnce(0).
                        load.reportOnce(0);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        listener.onVideoStart();
                    }

                    @Override
                    public void onVideoPlayPause() {
                        listener.onVideoPause();
                    }

                    @Override
                    public void onVideoPlayResume() {
                        listener.onVideoResume();
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        // The end of playback counts as completion, so it is gated and reported
                        // through Load.completed.
                        load.completed();
                    }

                    @Override
                    public void onVideoPlayError() {
                        // Playback errors are only logged and do not fail the load.
                        Log.d("DrawFeedAd", "loadDrawFeedAd_5_onVideoPlayError");
                    }
                });
                // There is no separate render step. The draw view is built from the activity and
                // added at once, and onRenderSuccess follows at once. So this entry point never
                // calls onRenderFail.
                container.addView(ad.getDrawView(activity));
                listener.onRenderSuccess();
            }
        });
    }

    /**
     * Shared path for an empty placement: it logs, then runs nextTask if one was given; otherwise
     * the request ends silently.
     */
    private static void runNext(AdManagerHolder.DelayedTask nextTask) {
        Log.d("DrawFeedAd", "loadDrawFeedAd_noPlacement");
        if (nextTask != null) {
            nextTask.run();
        }
    }

    /** The server's callback switch of the draw slot for sdkId. */
    private static boolean callbackOn(int sdkId) {
        // Any id other than 1, 2 or 5 falls to the default, so sdkId 6 reads
        // AdSlotLimits.drawCallback.
        switch (sdkId) {
            case 1:
                return ToutiaoConfig.drawCallback;
            case 2:
                return ExpressConfig.drawCallback;
            case 5:
                return RewardLimits.drawCallback;
            default:
                return AdSlotLimits.drawCallback;
        }
    }

    /** The video callbacks of a GDT draw ad. */
    private static final class GdtDrawMediaListener implements NativeExpressMediaListener {
        /**
         * The Load whose listener and completion handling these video callbacks use.
         */
        final Load load;

        GdtDrawMediaListener(Load load) {
            this.load = load;
        }

        @Override
        public void onVideoInit(NativeExpressADView adView) {
        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {
        }

        @Override
        public void onVideoCached(NativeExpressADView adView) {
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long duration) {
        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {
            // Start and pause go to the listener directly, with no server switch.
            load.listener.onVideoStart();
        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {
            load.listener.onVideoPause();
        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {
            // Completion is the only video event gated by the server switch and reported.
            load.completed();
        }

        @Override
        public void onVideoError(NativeExpressADView adView, AdError error) {
            // Video errors are only logged.
            Log.d("DrawFeedAd", "loadDrawFeedAd_2_onVideoError_" + error.getErrorCode() + ":" + error.getErrorMsg());
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView adView) {
        }

        @Override
        public void onVideoPageClose(NativeExpressADView adView) {
        }
    }

    /** One provider's attempt of a draw load: reports its events and falls back once. */
    private static final class Load extends LoadAttempt {
        final AdManager.IDrawFeedAdLoadListener listener;

        Load(int sdkId, String timingPrefix, String requestId, String posId, Activity activity,
             AdManager.IDrawFeedAdLoadListener listener, AdManagerHolder.DelayedTask nextTask) {
            super(sdkId, timingPrefix, requestId, posId, activity, nextTask);
            this.listener = listener;
        }

        @Override
        boolean[] reportedEvents() {
            // Returns the class-wide static array, so every draw Load shares the same three flags.
            return reportedEvents;
        }

        @Override
        void onAdFail(String failText) {
            // Forwards the failure text unchanged.
            listener.onAdFail(failText);
        }

        void clicked() {
            Log.d("DrawFeedAd", "loadDrawFeedAd_" + sdkId + "_onClick");
            if (callbackOn(sdkId)) {
                listener.onAdClicked();
            }
            // Index 2 is the click slot.
            reportOnce(2);
        }

        void completed() {
            Log.d("DrawFeedAd", "loadDrawFeedAd_" + sdkId + "_onVideoComplete");
            if (callbackOn(sdkId)) {
                listener.onVideoCompleted();
            }
            // Index 1 is the video-complete slot, which banners never use.
            reportOnce(1);
        }
    }
}
