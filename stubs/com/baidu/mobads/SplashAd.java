package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

import standin.StandinAds;

/**
 * Stand-in for the Baidu Mobads SDK's SplashAd: no ad network is reached. Created, it loads and
 * answers later: a "nofill" placement gets onAdFailed; any other ad fills the container
 * (StandinAds.showIn) and reports onAdPresent, a tap reports onAdClick when canClick, and after
 * StandinAds.PLAY_MS the ad is taken off and reports onAdDismissed.
 */
public class SplashAd {

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String adPlaceId,
                    boolean canClick) {
        StandinAds.later(() -> {
            if (StandinAds.noFill(adPlaceId)) {
                listener.onAdFailed("no fill");
                return;
            }
            StandinAds.showIn(container, StandinAds.BAIDU_COLOR, listener::onAdPresent, () -> {
                if (canClick) {
                    listener.onAdClick();
                }
            }, listener::onAdDismissed);
        });
    }
}
