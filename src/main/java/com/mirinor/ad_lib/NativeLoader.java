package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.mirinor.ad_lib.frequency.AdSlotLimits;
import com.mirinor.ad_lib.frequency.ExpressConfig;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.NativeShowRequest;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** GDT unified native ads (sdkId 2 or 6): a load hands back a list, and showNativeAd shows one in the caller's container. */
public class NativeLoader {

    // [0] exposure or failure reported, [1] video complete reported, [2] click reported
    public static boolean[] reportedEvents = new boolean[]{false, false, false};

    // Every ad loaded since the last release
    private static final List<NativeUnifiedADData> loadedAds = new ArrayList<>();

    /** Loads count ads. */
    public static void load(int sdkId, String loadTime, String requestId, String posId, String placementId, int count,
                            final Activity activity, final AdManager.INativeAdLoadListener listener,
                            final AdManagerHolder.DelayedTask nextTask) {
        if (placementId.isEmpty()) {
            Log.d("NativeUnifiedAd", "loadNativeAd_noPlacement");
            if (nextTask != null) {
                nextTask.run2();
            }
            return;
        }
        final NativeShowRequest request = new NativeShowRequest();
        request.sdkId = sdkId;
        request.posId = posId;
        request.requestId = requestId;
        request.loadTime = loadTime;
        request.startTime = new Date();
        new NativeUnifiedAD(activity, placementId, new NativeADUnifiedListener() {
            // Set once a failure of this attempt has run nextTask
            private boolean failReported;

            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                Log.d("NativeUnifiedAd", "loadNativeAd_" + request.sdkId + "_onADLoaded");
                if (ads == null || ads.isEmpty()) {
                    failed("", "");
                    return;
                }
                loadedAds.addAll(ads);
                listener.onAdLoad(ads, request);
            }

            @Override
            public void onNoAD(AdError error) {
                Log.d("NativeUnifiedAd", "loadNativeAd_" + request.sdkId + "_onNoAD_" + error.getErrorCode() + ":" + error.getErrorMsg());
                failed(error.getErrorCode() + ":" + error.getErrorMsg(), error.getErrorCode() + "" + error.getErrorMsg());
            }

            /** Runs the next position once or, on the last, gives onAdFail once; each failure is reported. */
            private void failed(String failText, String errorText) {
                if (nextTask != null) {
                    if (!failReported) {
                        failReported = true;
                        nextTask.run2();
                    }
                } else if (!reportedEvents[0]) {
                    reportedEvents[0] = true;
                    listener.onAdFail(failText);
                }
                log(activity, request, errorText);
            }
        }).loadData(count);
    }

    /**
     * Binds ad to container with decorView as the view a tap clicks, and plays its video into
     * mediaView when it is a video ad; videoOption is GDT's play-only-on-Wi-Fi flag.
     */
    public static void showNativeAd(final Activity activity, NativeUnifiedADData ad, final NativeShowRequest request,
                                    NativeAdContainer container, View decorView, MediaView mediaView, boolean videoOption,
                                    final AdManager.INativeAdShowListener listener) {
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (callbackOn(request.sdkId)) {
                    listener.onAdExposure();
                }
                reportOnce(activity, request, 0);
            }

            @Override
            public void onADClicked() {
                if (callbackOn(request.sdkId)) {
                    listener.onAdClicked();
                }
                reportOnce(activity, request, 2);
            }

            @Override
            public void onADError(AdError error) {
                Log.d("NativeUnifiedAd", "showNativeAd_onADError_" + error.getErrorCode() + ":" + error.getErrorMsg());
                log(activity, request, error.getErrorCode() + "" + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        ad.bindAdToView(activity, container, null, Collections.singletonList(decorView));
        if (ad.getAdPatternType() != AdPatternType.NATIVE_VIDEO || mediaView == null) {
            return;
        }
        VideoOption option = new VideoOption.Builder().setAutoPlayPolicy(videoOption
                ? VideoOption.AutoPlayPolicy.WIFI : VideoOption.AutoPlayPolicy.ALWAYS).build();
        ad.bindMediaView(mediaView, option, new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
            }

            @Override
            public void onVideoLoading() {
            }

            @Override
            public void onVideoReady() {
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                listener.onVideoLoaded(videoDuration);
            }

            @Override
            public void onVideoStart() {
                listener.onVideoStart();
            }

            @Override
            public void onVideoPause() {
                listener.onVideoPause();
            }

            @Override
            public void onVideoResume() {
                listener.onVideoResume();
            }

            @Override
            public void onVideoCompleted() {
                if (callbackOn(request.sdkId)) {
                    listener.onVideoCompleted();
                }
                reportOnce(activity, request, 1);
            }

            @Override
            public void onVideoError(AdError error) {
                Log.d("NativeUnifiedAd", "showNativeAd_onVideoError_" + error.getErrorCode() + ":" + error.getErrorMsg());
                log(activity, request, error.getErrorCode() + "" + error.getErrorMsg());
            }

            @Override
            public void onVideoStop() {
            }

            @Override
            public void onVideoClicked() {
            }
        });
    }

    /** Destroys every ad loaded since the last release. */
    public static void release() {
        for (NativeUnifiedADData ad : loadedAds) {
            ad.destroy();
        }
        loadedAds.clear();
    }

    /** The server's callback switch of the native slot for sdkId. */
    private static boolean callbackOn(int sdkId) {
        return sdkId == 2 ? ExpressConfig.nativeCallback : AdSlotLimits.paused;
    }

    private static void reportOnce(Activity activity, NativeShowRequest request, int index) {
        if (!reportedEvents[index]) {
            reportedEvents[index] = true;
            log(activity, request, "");
        }
    }

    private static void log(Activity activity, NativeShowRequest request, String errorText) {
        AdEventLogger.logEvent(activity, request.posId, request.sdkId, "", errorText, request.requestId,
                request.loadTime + request.sdkId + "" + (new Date().getTime() - request.startTime.getTime()));
    }
}
