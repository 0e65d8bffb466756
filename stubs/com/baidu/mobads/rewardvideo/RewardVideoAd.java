package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import standin.StandinAds;

/**
 * Stand-in for the Baidu Mobads SDK's RewardVideoAd: no ad network is reached. load answers later:
 * a "nofill" placement gets onAdFailed, any other ad onVideoDownloadSuccess (loaded). show puts
 * the ad over the activity that was passed as the context (StandinAds.showOver) and reports
 * onAdShow, a tap reports onAdClick, and when it has played playCompletion (the reward) and
 * onAdClose. A show called before the load has answered shows the ad as soon as it is loaded.
 */
public class RewardVideoAd {
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private boolean loaded;
    private boolean showWanted;

    /** The last argument is not used by the stand-in. */
    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean option) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        StandinAds.later(() -> {
            if (StandinAds.noFill(adPlaceId)) {
                listener.onAdFailed("no fill");
                return;
            }
            loaded = true;
            listener.onVideoDownloadSuccess();
            if (showWanted) {
                show();
            }
        });
    }

    public void show() {
        if (!loaded) {
            showWanted = true;
            return;
        }
        loaded = false;
        showWanted = false;
        StandinAds.showOver((Activity) context, StandinAds.BAIDU_COLOR, listener::onAdShow, listener::onAdClick, () -> {
            listener.playCompletion();
            listener.onAdClose(1f);
        });
    }

    /** Implemented by the project. */
    public interface RewardVideoAdListener {
        void onAdClick();

        void onAdClose(float playProgress);

        void onAdFailed(String reason);

        void onAdShow();

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void playCompletion();
    }
}
