/*
 * Handles the result of one reward video load from the SDK with sdkId 5, working with
 * RewardVideoLoader's static state. On an error or an unusable ad, it runs the fallback task once,
 * guarded by RewardVideoLoader.ksErrorHandled. When there is no fallback, it reports the failure
 * to the listener once, guarded by adEventFlags[0]. Each such call writes exactly one
 * AdEventLogger entry. On a usable ad, it attaches a KsAdInteractionListener built from this
 * object and logs success once. Then it caches the ad for the caller or shows it at once,
 * depending on autoShow.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.mirinor.ad_lib.frequency.RewardLimits;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.Ad;

import java.util.Date;
import java.util.List;

final class KsRewardVideoLoadListener implements KsLoadManager.RewardVideoAdListener {
    final AdManager.IRewardVideoAdLoadListener listener;
    final String requestId;
    final String rewardId;
    /**
     * Start of the load. Each log entry carries loadTime followed by the milliseconds since then:
     * loadTime "t" after 1200 ms gives "t1200".
     */
    final Date startLoadTime;
    final String loadTime;
    final Activity context;
    /**
     * Null when this SDK is last in the chain; a null fallback makes failures go to the listener
     * instead.
     */
    final AdManagerHolder.DelayedTask fallback;
    final String posId;
    final boolean autoShow;

    KsRewardVideoLoadListener(AdManagerHolder.DelayedTask fallback, AdManager.IRewardVideoAdLoadListener
            listener, Activity context, String
                           posId, String requestId, String loadTime, Date startLoadTime, String rewardId, boolean autoShow) {
        this.fallback = fallback;
        this.listener = listener;
        this.context = context;
        this.posId = posId;
        this.requestId = requestId;
        this.loadTime = loadTime;
        this.startLoadTime = startLoadTime;
        this.rewardId = rewardId;
        this.autoShow = autoShow;
    }

    @Override
    public void onError(int i, String s) {
        Log.d("RewardVideoAd", "loadRewardVideoAd_5_onError_" + i + ":" + s);
        // ksErrorHandled is static on RewardVideoLoader, so while it is set, a further error from
        // any Ks load does not run the fallback again.
        if (this.fallback != null) {
            if (!RewardVideoLoader.ksErrorHandled) {
                RewardVideoLoader.ksErrorHandled = true;
                this.fallback.run();
            }
        } else {
            // Only the first outcome of the round reaches the listener. This path logs and
            // returns, so the shared log line below is not written a second time.
            if (!RewardVideoLoader.adEventFlags[0]) {
                RewardVideoLoader.adEventFlags[0] = true;
                this.listener.onAdFail(i + ":" + s);
                AdEventLogger.logEvent(this.context, this.posId, 5, "", i + "" + s, this.requestId, this.loadTime + "" + (new
                        Date().getTime() - this.startLoadTime.getTime()));
                return;
            }
        }
        // Reached when a fallback exists or the outcome was already reported, so each error call
        // still writes one log entry.
        AdEventLogger.logEvent(this.context, this.posId, 5, "", i + "" + s, this.requestId, this.loadTime + "" + (new Date()
                .getTime() - this.startLoadTime.getTime()));
    }

    @Override
    public void onRequestResult(int i) {
        Log.d("RewardVideoAd", "loadRewardVideoAd_5_onRequestResult_" + i);
    }

    @Override
    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
        Log.d("RewardVideoAd", "loadRewardVideoAd_5_onRewardVideoAdLoad");
        // Only the first ad is used. A null or empty list, or an ad that is not enabled, takes the
        // failure branch below with empty error text.
        final KsRewardVideoAd rewardVideoAd = list != null && list.size() > 0 ? list.get(0) : null;
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            // With the server switch on, the exposure callback fires here, on load, not when the
            // ad is displayed.
            if (RewardLimits.rewardVideoCallback) {
                this.listener.onAdExposure();
            }
            // Passes this object so the interaction listener can reach its listener, ids and
            // timing fields.
            rewardVideoAd.setRewardAdInteractionListener(new KsAdInteractionListener(this));
            // Success is logged only if no earlier outcome of this round set the shared flag.
            if (!RewardVideoLoader.adEventFlags[0]) {
                RewardVideoLoader.adEventFlags[0] = true;
                AdEventLogger.logEvent(this.context, this.posId, 5, "", "", this.requestId, this.loadTime + "" + (new Date()
                        .getTime() - this.startLoadTime.getTime()));
            }
            // Without autoShow, the ad is wrapped in an Ad and appended to the shared cache. That
            // same entry, the list's last, goes to the listener to be shown later.
            if (!this.autoShow) {
                Ad ad = new Ad();
                ad.ad = rewardVideoAd;
                RewardVideoLoader.cachedAds.add(ad);
                this.listener.onRewardVideoCached(RewardVideoLoader.cachedAds.get(RewardVideoLoader
                        .cachedAds.size() - 1));
            }
        } else {
            Log.d("RewardVideoAd", "");
            if (this.fallback != null) {
                if (!RewardVideoLoader.ksErrorHandled) {
                    RewardVideoLoader.ksErrorHandled = true;
                    this.fallback.run();
                }
            } else {
                if (!RewardVideoLoader.adEventFlags[0]) {
                    RewardVideoLoader.adEventFlags[0] = true;
                    this.listener.onAdFail("");
                    AdEventLogger.logEvent(this.context, this.posId, 5, "", "", this.requestId, this.loadTime + "" + (new Date().getTime() - this.startLoadTime.getTime()));
                    return;
                }
            }
            AdEventLogger.logEvent(this.context, this.posId, 5, "", "", this.requestId, this.loadTime + "" + (new Date()
                    .getTime() - this.startLoadTime.getTime()));
        }
        // The usability test is repeated, so only an ad that took the success branch is shown,
        // using the shared ksPlayConfig.
        if (this.autoShow && rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            rewardVideoAd.showRewardVideoAd(this.context, RewardVideoLoader.ksPlayConfig);
        }
    }
}
