/*
 * Handles one Kuaishou feed request started by NativeAdLoader.loadKsNativeAd. An error, an empty
 * result and an unusable view all lead to the same outcome. Either the fallback runs once, guarded
 * by NativeAdLoader.ksFallbackFired, or the caller is told of the failure. A usable first ad gets
 * a KsInteractionListener, and its view is placed, recorded in AdManager.nvs and handed to the
 * caller.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.NativeView;

import java.util.Date;
import java.util.List;

/** Feed ad listener for Kuaishou (KS) native/feed ads. */
final class KsLoadListener implements KsLoadManager.FeedAdListener {
    /**
     * Task to try instead on failure; null means failures go straight to the caller.
     */
    final AdManagerHolder.DelayedTask fallback;
    final AdManager.IFeedAdLoadListener listener;
    final Activity activity;
    final String posId;
    final String requestId;
    final String loadTime;
    final Date startTime;
    final ViewGroup group;

    KsLoadListener(AdManagerHolder.DelayedTask fallback, AdManager.IFeedAdLoadListener listener, Activity activity, String posId, String requestId, String loadTime, Date startTime, ViewGroup group) {
        this.fallback = fallback;
        this.listener = listener;
        this.activity = activity;
        this.posId = posId;
        this.requestId = requestId;
        this.loadTime = loadTime;
        this.startTime = startTime;
        this.group = group;
    }

    @Override
    public void onError(int i, String s) {
        Log.d("NativeAd", "loadNativeExpressAd_5_onError_" + i + ":" + s);
        // Without a fallback, the caller is told only if slot 0 of reportedEvents is clear. Every
        // path logs exactly one event, with network number 5.
        if (fallback != null) {
            if (!NativeAdLoader.ksFallbackFired) {
                NativeAdLoader.ksFallbackFired = true;
                fallback.run();
            }
        } else {
            if (!NativeAdLoader.reportedEvents[0]) {
                NativeAdLoader.reportedEvents[0] = true;
                listener.onAdFail(i + ":" + s);
                AdEventLogger.logEvent(activity, posId, 5, "", i + "" + s, requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
                return;
            }
        }
        AdEventLogger.logEvent(activity, posId, 5, "", i + "" + s, requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
    }

    @Override
    public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
        Log.d("NativeAd", "loadNativeExpressAd_5_onFeedAdLoad");

        // Null or empty results follow the onError pattern with an empty message, then return
        // before any ad is read.
        if (list == null || list.isEmpty()) {
            if (fallback != null) {
                if (!NativeAdLoader.ksFallbackFired) {
                    NativeAdLoader.ksFallbackFired = true;
                    fallback.run();
                }
            } else {
                if (!NativeAdLoader.reportedEvents[0]) {
                    NativeAdLoader.reportedEvents[0] = true;
                    listener.onAdFail("");
                    AdEventLogger.logEvent(activity, posId, 5, "", "", requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
                    return;
                }
            }
            AdEventLogger.logEvent(activity, posId, 5, "", "", requestId, loadTime + "" + (new Date().getTime() - startTime.getTime()));
            return;
        }

        // The loader asks for three ads, but only the first is used.
        final KsFeedAd ad = list.get(0);
        // The interaction listener is set before the view is requested, whether or not the view
        // turns out usable.
        ad.setAdInteractionListener(new KsInteractionListener(this));
        View feedView = ad.getFeedView(activity);
        // A view that already has a parent is rejected, because ViewGroup.addView throws for a
        // child that already has one.
        if (feedView != null && feedView.getParent() == null) {
            if (group != null) group.addView(feedView);
            NativeView nativeView = new NativeView();
            nativeView.ad = ad;
            nativeView.view = feedView;
            AdManager.nvs.add(nativeView);
            listener.onAdLoad(feedView);
        } else {
            // Re-entering with null routes an unusable view into the empty-result branch, so a
            // null view or an already attached one is handled as a failed load.
            onFeedAdLoad(null);
        }
    }
}
