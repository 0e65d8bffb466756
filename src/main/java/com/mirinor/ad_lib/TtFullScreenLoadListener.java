/*
 * Handles the TT load result for one request and holds the request context that
 * TtFullScreenInteractionListener reads. A loaded ad is given an interaction listener and shown
 * right away on the stored Activity. Errors either run the fallback once per load, guarded by
 * ttFailReported, or report the first failure to the caller. The SDK's cached callback is passed
 * straight through.
 */
package com.mirinor.ad_lib;

import static com.mirinor.ad_lib.FullScreenVideoLoader.reportedEvents;
import static com.mirinor.ad_lib.FullScreenVideoLoader.ttFailReported;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.mirinor.ad_lib.AdManagerHolder.DelayedTask;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.mob.AdManager;

import java.util.Date;

final class TtFullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {
    final DelayedTask fallback;
    final AdManager.IFullScreenVideoAdLoadListener listener;
    final Activity activity;
    final String posId;
    final String requestId;
    final String loadTime;
    final Date createTime;

    TtFullScreenLoadListener(DelayedTask fallback, AdManager.IFullScreenVideoAdLoadListener listener, Activity activity, String posId, String requestId, String loadTime, Date createTime) {
        this.fallback = fallback;
        this.listener = listener;
        this.activity = activity;
        this.posId = posId;
        this.requestId = requestId;
        this.loadTime = loadTime;
        this.createTime = createTime;
    }

    @Override
    public void onError(int i, String s) {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onError_" + i + ":" + s);
        if (this.fallback != null) {
            if (!ttFailReported) {
                ttFailReported = true;
                this.fallback.run();
            }
        } else {
            // Without a fallback, only the first failure tracked by the shared reportedEvents[0]
            // reaches onAdFail, and that path returns after logging. Later ones fall through and
            // are only logged.
            if (!reportedEvents[0]) {
                reportedEvents[0] = true;
                this.listener.onAdFail(i + ":" + s);
                AdEventLogger.logEvent(this.activity, this.posId, 1, "", i + "" + s, this.requestId, this.loadTime + "" + (new Date().getTime() - this.createTime.getTime()));
                return;
            }
        }
        // Reached when a fallback exists or a failure was already reported, so each error is still
        // logged with code and message joined without a separator.
        AdEventLogger.logEvent(this.activity, this.posId, 1, "", i + "" + s, this.requestId, this.loadTime + "" + (new Date().getTime() - this.createTime.getTime()));
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onFullScreenVideoAdLoad" + "_广告类型:" + FullScreenVideoLoader.adTypeName(ttFullScreenVideoAd.getFullVideoAdType()));
        // Set before showing so that show, close and completion events of this ad reach the
        // interaction listener.
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TtFullScreenInteractionListener(this));

        try {
            // An exception from showing is only printed. The caller gets no failure and the
            // fallback does not run.
            ttFullScreenVideoAd.showFullScreenVideoAd(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFullScreenVideoCached() {
        Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_1_onFullScreenVideoCached");
        // Passed straight through to the caller, with no callback gate and no logging.
        this.listener.onFullScreenVideoCached();
    }
}
