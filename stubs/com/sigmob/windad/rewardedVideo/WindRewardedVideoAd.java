package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

import standin.StandinAds;

import static standin.StandinAds.SIGMOB_COLOR;

/**
 * Stand-in for the Sigmob SDK's rewarded video ad, one shared instance with one listener: no ad
 * network is reached. loadAd answers later: a "nofill" placement gets onVideoAdLoadError; any
 * other placement has an ad ready, and reports onVideoAdPreLoadSuccess and then
 * onVideoAdLoadSuccess. isReady is true from then until the ad is shown, so a show right after
 * loadAd finds nothing ready. show puts a ready ad over the activity (StandinAds.showOver): play
 * start, a tap reports onVideoAdClicked, and when it has played play end and onVideoAdClosed with
 * a complete WindRewardInfo (the reward). A show with no ready ad throws IllegalArgumentException.
 */
public final class WindRewardedVideoAd {
    private static final WindRewardedVideoAd SHARED = new WindRewardedVideoAd();

    private final Set<String> ready = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    private WindRewardedVideoAd() {
    }

    public static WindRewardedVideoAd sharedInstance() {
        return SHARED;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Activity activity, WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        StandinAds.later(() -> {
            if (StandinAds.noFill(id)) {
                listener.onVideoAdLoadError(WindAdError.NO_FILL, id);
                return;
            }
            ready.add(id);
            listener.onVideoAdPreLoadSuccess(id);
            listener.onVideoAdLoadSuccess(id);
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        if (!ready.remove(id)) {
            throw new IllegalArgumentException("no ad ready for " + id);
        }
        StandinAds.showOver(activity, SIGMOB_COLOR, () -> listener.onVideoAdPlayStart(id),
                () -> listener.onVideoAdClicked(id), () -> {
                    listener.onVideoAdPlayEnd(id);
                    listener.onVideoAdClosed(new WindRewardInfo(true), id);
                });
    }
}
