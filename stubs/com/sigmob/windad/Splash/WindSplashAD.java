package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

import standin.StandinAds;

/**
 * Stand-in for the Sigmob SDK's splash ad: no ad network is reached. Created, it loads and answers
 * later: a "nofill" placement gets onSplashAdFailToPresent; any other ad fills the container
 * (StandinAds.showIn) and reports onSplashAdSuccessPresentScreen, a tap reports onSplashAdClicked,
 * and after StandinAds.PLAY_MS the ad is taken off and reports onSplashClosed.
 */
public class WindSplashAD {

    public WindSplashAD(Activity activity, ViewGroup container, WindSplashAdRequest request,
                        WindSplashADListener listener) {
        final String id = request.getPlacementId();
        StandinAds.later(() -> {
            if (StandinAds.noFill(id)) {
                listener.onSplashAdFailToPresent(WindAdError.NO_FILL, id);
                return;
            }
            StandinAds.showIn(container, StandinAds.SIGMOB_COLOR, listener::onSplashAdSuccessPresentScreen,
                    listener::onSplashAdClicked, listener::onSplashClosed);
        });
    }
}
