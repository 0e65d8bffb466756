package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

import standin.StandinAds;

import static standin.StandinAds.SIGMOB_COLOR;

/**
 * Stand-in for the Sigmob SDK's full-screen video ad, one shared instance with one listener: no ad
 * network is reached. loadAd answers later: a "nofill" placement gets onFullScreenVideoAdLoadError;
 * any other placement has an ad ready, and reports onFullScreenVideoAdPreLoadSuccess and then
 * onFullScreenVideoAdLoadSuccess. isReady is true from then until the ad is shown, so a show right
 * after loadAd finds nothing ready. show puts a ready ad over the activity (StandinAds.showOver):
 * play start, a tap reports a click, and when it has played play end and closed. A show with no
 * ready ad throws IllegalArgumentException.
 */
public final class WindFullScreenVideoAd {
    private static final WindFullScreenVideoAd SHARED = new WindFullScreenVideoAd();

    private final Set<String> ready = new HashSet<>();
    private WindFullScreenVideoAdListener listener;

    private WindFullScreenVideoAd() {
    }

    public static WindFullScreenVideoAd sharedInstance() {
        return SHARED;
    }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Activity activity, WindFullScreenAdRequest request) {
        final String id = request.getPlacementId();
        StandinAds.later(() -> {
            if (StandinAds.noFill(id)) {
                listener.onFullScreenVideoAdLoadError(WindAdError.NO_FILL, id);
                return;
            }
            ready.add(id);
            listener.onFullScreenVideoAdPreLoadSuccess(id);
            listener.onFullScreenVideoAdLoadSuccess(id);
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindFullScreenAdRequest request) {
        final String id = request.getPlacementId();
        if (!ready.remove(id)) {
            throw new IllegalArgumentException("no ad ready for " + id);
        }
        StandinAds.showOver(activity, SIGMOB_COLOR, () -> listener.onFullScreenVideoAdPlayStart(id),
                () -> listener.onFullScreenVideoAdClicked(id), () -> {
                    listener.onFullScreenVideoAdPlayEnd(id);
                    listener.onFullScreenVideoAdClosed(id);
                });
    }
}
