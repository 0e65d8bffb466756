/*
 * Receives the outcome of one Baidu feed request started by NativeAdLoader.loadBaiduNativeAd and
 * keeps that request's context for its callbacks. On success the first response's web view is
 * placed in the container and recorded in AdManager.nvs. The view is then handed to the caller,
 * and a BaiduInteractionListener takes over clicks and exposures. On failure, either the fallback
 * task runs once, guarded by NativeAdLoader.baiduFallbackFired, or the caller is told of the
 * failure; every failure is logged.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.NativeView;

import java.util.Date;
import java.util.List;

/** Feed ad listener for Baidu (BaiduNative) feed ads. */
final class BaiduLoadListener implements BaiduNativeManager.FeedAdListener {
    final AdManager.IFeedAdLoadListener listener;
    final ViewGroup group;
    final Activity activity;
    final String posId;
    final String requestId;
    final String loadTime;
    final Date startTime;
    /**
     * Task to try instead when the request fails; null means failures go straight to the caller.
     */
    final AdManagerHolder.DelayedTask fallback;

    BaiduLoadListener(AdManager.IFeedAdLoadListener listener, ViewGroup group, Activity activity, String posId, String requestId, String loadTime, Date startTime, AdManagerHolder.DelayedTask fallback) {
        this.listener = listener;
        this.group = group;
        this.activity = activity;
        this.posId = posId;
        this.requestId = requestId;
        this.loadTime = loadTime;
        this.startTime = startTime;
        this.fallback = fallback;
    }

    @Override
    public void onNativeLoad(List<NativeResponse> nativeResponses) {
        Log.d("NativeAd", "loadNativeExpressAd_3_onNativeLoad");
        // Only the first response is used.
        final NativeResponse nrAd = nativeResponses.get(0);

        NativeView nativeView = new NativeView();
        // A null group skips placement, but the view is still recorded and handed to the caller,
        // who can attach it.
        if (group != null) group.addView(nrAd.getWebView());
        nativeView.ad = nrAd;
        nativeView.view = nrAd.getWebView();
        AdManager.nvs.add(nativeView);
        listener.onAdLoad(nrAd.getWebView());

        // Registered after onAdLoad with the same group, so interaction events reach a
        // BaiduInteractionListener that reads this object's fields.
        nrAd.registerViewForInteraction(group, new BaiduInteractionListener(this));
        nrAd.setAdPrivacyListener(new NativeResponse.AdPrivacyListener() {
            @Override
            public void onADPermissionShow() {
                Log.d("NativeAd", "loadNativeExpressAd_3_onADPermissionShow");
            }

            @Override
            public void onADPrivacyClick() {
                Log.d("NativeAd", "loadNativeExpressAd_3_onADPrivacyClick");
            }

            @Override
            public void onADPermissionClose() {
                Log.d("NativeAd", "loadNativeExpressAd_3_onADPermissionClose");
            }
        });
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        Log.d("NativeAd", "loadNativeExpressAd_3_onNativeFail_BD:" + nativeErrorCode.name());
        // The flag makes repeated failure callbacks for one load run the task only once;
        // loadBaiduNativeAd clears it before each request.
        if (fallback != null) {
            if (!NativeAdLoader.baiduFallbackFired) {
                NativeAdLoader.baiduFallbackFired = true;
                fallback.run();
            }
        } else {
            // Without a fallback, the caller hears of the failure only if slot 0 is still clear,
            // meaning no show or failure has been reported yet; that path logs and returns early.
            if (!NativeAdLoader.reportedEvents[0]) {
                NativeAdLoader.reportedEvents[0] = true;
                listener.onAdFail("" + nativeErrorCode.name());
                AdEventLogger.logEvent(activity, posId, 3, "", "" + nativeErrorCode.name(), requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
                return;
            }
        }
        // Every path through this method logs exactly one failure event, either here or in the
        // early return above.
        AdEventLogger.logEvent(activity, posId, 3, "", "" + nativeErrorCode.name(), requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
    }

    @Override
    public void onVideoDownloadSuccess() {
        Log.d("NativeAd", "loadNativeExpressAd_3_onVideoDownloadSuccess");
    }

    @Override
    public void onLpClosed() {
        Log.d("NativeAd", "loadNativeExpressAd_3_onLpClosed");
        // Closing the landing page is reported to the caller as a dismissal, regardless of any
        // callback flag.
        listener.onAdDismiss();
    }

    @Override
    public void onVideoDownloadFailed() {
        Log.d("NativeAd", "loadNativeExpressAd_3_onVideoDownloadFailed");
    }
}
