package com.baidu.mobads;

import android.app.Activity;

import standin.StandinAds;

/**
 * Stand-in for the Baidu Mobads SDK's InterstitialAd: no ad network is reached. loadAd answers
 * later (a "nofill" placement gets onAdFailed, any other onAdReady); showAd puts the ad over the
 * activity (StandinAds.showOver), a tap reports onAdClick, and when it has played onAdDismissed.
 */
public class InterstitialAd {
    private final String adPlaceId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Activity activity, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandinAds.later(() -> {
            if (destroyed) {
                return;
            }
            if (StandinAds.noFill(adPlaceId)) {
                listener.onAdFailed("no fill");
            } else {
                loaded = true;
                listener.onAdReady();
            }
        });
    }

    /** Shows a loaded ad once; before the load has answered, or a second time, it does nothing. */
    public void showAd(Activity activity) {
        if (!loaded || destroyed) {
            return;
        }
        loaded = false;
        StandinAds.showOver(activity, StandinAds.BAIDU_COLOR, listener::onAdPresent,
                () -> listener.onAdClick(this), listener::onAdDismissed);
    }

    public void destroy() {
        destroyed = true;
    }
}
