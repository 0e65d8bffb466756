/*
 * Loads GDT unified native ads for one position and binds a chosen ad into the caller's views.
 * load builds a NativeShowRequest with the position's ids, loadTime and start time, and hands it
 * to the listener with the ads. showNativeAd takes that request back, so events logged at show
 * time keep the load's timing prefix and elapsed time. Exposure, video completion and click are
 * each logged once per load through the static reportedEvents flags. A failed load either runs
 * nextTask once or, with no next position, fails the load once. Ads pile up in loadedAds until
 * release destroys them.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.mirinor.ad_lib.frequency.AdSlotLimits;
import com.mirinor.ad_lib.frequency.ExpressConfig;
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
        // With no placement the position is skipped without logging or a failure report, so on the
        // last position the listener hears nothing.
        if (placementId.isEmpty()) {
            Log.d("NativeUnifiedAd", "loadNativeAd_noPlacement");
            if (nextTask != null) {
                nextTask.run();
            }
            return;
        }
        // The request is the only link between load and show: the show-time Load is rebuilt from
        // it, so elapsed time still counts from this start time. For example, loadTime "12" with
        // sdkId 6 gives the timing prefix "126".
        final NativeShowRequest request = new NativeShowRequest();
        request.sdkId = sdkId;
        request.posId = posId;
        request.requestId = requestId;
        request.loadTime = loadTime;
        request.startTime = new Date();
        final Load load = new Load(request, activity, listener, nextTask);
        new NativeUnifiedAD(activity, placementId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                Log.d("NativeUnifiedAd", "loadNativeAd_" + request.sdkId + "_onADLoaded");
                // A null or empty list counts as a failure with empty texts, which runs nextTask
                // or fails the load like onNoAD.
                if (ads == null || ads.isEmpty()) {
                    load.failed("", "");
                    return;
                }
                // The ads are recorded before the listener sees them, so release can destroy them
                // even if none is ever shown.
                loadedAds.addAll(ads);
                listener.onAdLoad(ads, request);
            }

            @Override
            public void onNoAD(AdError error) {
                Log.d("NativeUnifiedAd", "loadNativeAd_" + request.sdkId + "_onNoAD_" + error.getErrorCode() + ":" + error.getErrorMsg());
                // The listener's text separates code and message and the logged text does not:
                // code 5004 with message "no ad" gives "5004:no ad" and "5004no ad".
                load.failed(error.getErrorCode() + ":" + error.getErrorMsg(), error.getErrorCode() + "" + error.getErrorMsg());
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
        // Reports the show's events for the load that request comes from
        final Load load = new Load(request, activity, null, null);
        // The callback switch only decides whether the caller's listener hears exposure and click;
        // the once-per-load logging runs either way.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (callbackOn(request.sdkId)) {
                    listener.onAdExposure();
                }
                // Flag 0 is shared with failure, so an exposure is not logged if a failure of this
                // load was already reported.
                load.reportOnce(0);
            }

            @Override
            public void onADClicked() {
                if (callbackOn(request.sdkId)) {
                    listener.onAdClicked();
                }
                load.reportOnce(2);
            }

            @Override
            public void onADError(AdError error) {
                Log.d("NativeUnifiedAd", "showNativeAd_onADError_" + error.getErrorCode() + ":" + error.getErrorMsg());
                // Show errors are logged on every call and set no flag; the show-time Load has no
                // nextTask, so nothing falls back.
                load.log(error.getErrorCode() + "" + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        // decorView is the only view in the click list, so taps elsewhere in the container do not
        // count as ad clicks.
        ad.bindAdToView(activity, container, null, Collections.singletonList(decorView));
        // A non-video ad, or a null mediaView, gets exposure and click events only; no video
        // callbacks are wired.
        if (ad.getAdPatternType() != AdPatternType.NATIVE_VIDEO || mediaView == null) {
            return;
        }
        // true maps to the WIFI auto-play policy and false to ALWAYS.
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
                // Video progress callbacks reach the listener unconditionally, unlike exposure,
                // click and completion, which depend on callbackOn.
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
                // Completion uses flag 1, so only the first completed video of a load is logged.
                load.reportOnce(1);
            }

            @Override
            public void onVideoError(AdError error) {
                Log.d("NativeUnifiedAd", "showNativeAd_onVideoError_" + error.getErrorCode() + ":" + error.getErrorMsg());
                load.log(error.getErrorCode() + "" + error.getErrorMsg());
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
        // Every loaded ad is destroyed, shown or not; clearing the list keeps a second release
        // from destroying them again.
        for (NativeUnifiedADData ad : loadedAds) {
            ad.destroy();
        }
        loadedAds.clear();
    }

    /** The server's callback switch of the native slot for sdkId. */
    private static boolean callbackOn(int sdkId) {
        // Only sdkId 2 reads ExpressConfig; any other id, such as 6, reads AdSlotLimits.
        return sdkId == 2 ? ExpressConfig.nativeCallback : AdSlotLimits.nativeCallback;
    }

    /** One load of count ads, and the show of one of them. */
    private static final class Load extends LoadAttempt {
        /**
         * Null for the Load built in showNativeAd, which passes no nextTask and never reaches
         * onAdFail through a load failure.
         */
        final AdManager.INativeAdLoadListener listener;

        Load(NativeShowRequest request, Activity activity, AdManager.INativeAdLoadListener listener,
             AdManagerHolder.DelayedTask nextTask) {
            // The timing prefix is loadTime followed by sdkId, and timing runs from the request's
            // start time instead of construction time.
            super(request.sdkId, request.loadTime + request.sdkId, request.requestId, request.posId, activity,
                    nextTask, request.startTime);
            this.listener = listener;
        }

        @Override
        boolean[] reportedEvents() {
            // Load-time and show-time Loads return the same static array, so a flag set by one is
            // seen by every other Load.
            return reportedEvents;
        }

        @Override
        void onAdFail(String failText) {
            // Reached only from failed when there is no next position and flag 0 was still clear.
            listener.onAdFail(failText);
        }
    }
}
