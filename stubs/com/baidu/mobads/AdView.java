package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

import standin.StandinAds;

/**
 * Stand-in for the Baidu Mobads SDK's AdView, the banner view, and its app id setting: no ad
 * network is reached. Created, it loads and answers later: a "nofill" placement gets onAdFailed;
 * any other fills the view with the solid Baidu colour and reports onAdReady, then onAdShow once
 * the view is attached to a window. A tap (performClick on the AdView) reports onAdClick; a long
 * click (performLongClick) is the person closing the banner and reports onAdClose. onAdSwitch is
 * never called: the stand-in shows one ad.
 */
public class AdView extends FrameLayout {
    private static String appSid;

    private AdViewListener listener;
    private boolean destroyed;

    /** Keeps the app id. */
    public static void setAppSid(Context context, String appSid) {
        AdView.appSid = appSid;
    }

    public AdView(Context context, String adPlaceId) {
        super(context);
        StandinAds.later(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (StandinAds.noFill(adPlaceId)) {
                listener.onAdFailed("no fill");
                return;
            }
            addView(StandinAds.adView(context, StandinAds.BAIDU_COLOR, 0, 0), new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setOnClickListener(v -> listener.onAdClick(new JSONObject()));
            StandinAds.closeOnLongClick(this, () -> listener.onAdClose(new JSONObject()));
            listener.onAdReady(this);
            StandinAds.whenShown(this, () -> {
                if (!destroyed) {
                    listener.onAdShow(new JSONObject());
                }
            }, null);
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    /** Stops a pending load and takes the ad off. */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
