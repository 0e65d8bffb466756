/*
 * Handles the KS load result for one request. It stores the request context handed over by
 * FullScreenVideoLoader.loadKsFullScreenVideo and exposes it to KsFullScreenInteractionListener.
 * On success it takes the first ad in the list, attaches the interaction listener, reports and
 * logs, then shows the ad with the stored play config. Failures either run the fallback once per
 * load, guarded by ksFailReported, or report the first failure to the caller.
 */
package com.mirinor.ad_lib;

import static com.mirinor.ad_lib.FullScreenVideoLoader.ksFailReported;
import static com.mirinor.ad_lib.FullScreenVideoLoader.reportedEvents;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.mirinor.ad_lib.AdManagerHolder.DelayedTask;
import com.mirinor.ad_lib.frequency.RewardLimits;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.mob.AdManager;

import java.util.Date;
import java.util.List;

final class KsFullScreenLoadListener implements KsLoadManager.FullScreenVideoAdListener {
    final DelayedTask fallback;
    final AdManager.IFullScreenVideoAdLoadListener listener;
    final Activity activity;
    final String posId;
    final String requestId;
    final String loadTime;
    final Date createTime;
    /**
     * Null unless the request asked for horizontal video, in which case it requests landscape
     * display.
     */
    final KsVideoPlayConfig config;

    KsFullScreenLoadListener(DelayedTask fallback, AdManager.IFullScreenVideoAdLoadListener listener, Activity activity, String posId, String requestId, String loadTime, Date createTime, KsVideoPlayConfig config) {
        this.fallback = fallback;
        this.listener = listener;
        this.activity = activity;
        this.posId = posId;
        this.requestId = requestId;
        this.loadTime = loadTime;
        this.createTime = createTime;
        this.config = config;
    }

    @Override
    public void onError(int i, String s) {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onError_" + i + ":" + s);
        // With a fallback, only the first KS failure of this load runs it. Without one, only the
        // first failure tracked by the shared reportedEvents[0] reaches onAdFail, and that path
        // returns after logging.
        if (fallback != null) {
            if (!ksFailReported) {
                ksFailReported = true;
                fallback.run();
            }
        } else {
            if (!reportedEvents[0]) {
                reportedEvents[0] = true;
                listener.onAdFail(i + ":" + s);
                AdEventLogger.logEvent(activity, posId, 5, "", i + "" + s, requestId, loadTime + "" + (new Date().getTime() - createTime.getTime()));
                return;
            }
        }
        // Reached when a fallback exists or a failure was already reported, so the error is still
        // logged.
        AdEventLogger.logEvent(activity, posId, 5, "", i + "" + s, requestId, loadTime + "" + (new Date().getTime() - createTime.getTime()));
    }

    @Override
    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onFullScreenVideoAdLoad");
        // Only the first ad of the list is used. A null or empty list yields null and takes the
        // failure path.
        KsFullScreenVideoAd ksFullScreenVideoAd = list != null && list.size() > 0 ? list.get(0) : null;
        // An ad that is present but not enabled is treated like a missing ad, and the caller gets
        // an empty reason.
        if (ksFullScreenVideoAd == null || !ksFullScreenVideoAd.isAdEnable()) {
            Log.d("FullScreenVideoAd", "");
            if (fallback != null) {
                if (!ksFailReported) {
                    ksFailReported = true;
                    fallback.run();
                }
            } else {
                if (!reportedEvents[0]) {
                    reportedEvents[0] = true;
                    listener.onAdFail("");
                    AdEventLogger.logEvent(activity, posId, 5, "", "", requestId, loadTime + "" + (new Date().getTime() - createTime.getTime()));
                    return;
                }
            }
            AdEventLogger.logEvent(activity, posId, 5, "", "", requestId, loadTime + "" + (new Date().getTime() - createTime.getTime()));
            return;
        } else {
            // Exposure is reported as soon as a usable ad loads, before it is shown, and only when
            // RewardLimits.fullScreenCallback is set.
            if (RewardLimits.fullScreenCallback) {
                listener.onAdExposure();
            }
            // Attached before showing so that playback events, including an early play error,
            // reach the interaction listener.
            ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenInteractionListener(this));
            if (!reportedEvents[0]) {
                reportedEvents[0] = true;
                AdEventLogger.logEvent(activity, posId, 5, "", "", requestId, loadTime + "" + (new Date().getTime() - createTime.getTime()));
            }
            listener.onFullScreenVideoCached();
            // isAdEnable is checked again just before showing. If it has turned false, the ad is
            // not shown and no failure is reported.
            if (ksFullScreenVideoAd.isAdEnable()) {
                ksFullScreenVideoAd.showFullScreenVideoAd(activity, config);
            }
        }
    }

    @Override
    public void onRequestResult(int i) {
        // Only logged; the result code changes nothing.
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_5_onRequestResult_" + i);
    }
}
