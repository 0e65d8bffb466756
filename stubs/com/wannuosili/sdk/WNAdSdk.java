package com.wannuosili.sdk;

import android.app.Activity;

import standin.StandinAds;

/**
 * Stand-in for the Wannuo SDK's entry point and its rewarded video ads: no ad network is reached.
 * initialize keeps the app id. loadRewardVideoAd answers later: a "nofill" slot gets
 * onError(NO_FILL, "no fill"), any other onLoad with an ad. Shown, the ad is put over the activity
 * (StandinAds.showOver) and reports onAdShow, a tap onAdClick, and when it has played
 * onVideoComplete, onRewardVerify(true, 1, "reward") and onAdClose.
 */
public final class WNAdSdk {
    static final int NO_FILL = 204;
    private static final WNAdManager AD_MANAGER = WNAdSdk::load;
    private static String appId;

    private WNAdSdk() {
    }

    public static void initialize(WNAdConfig config) {
        appId = config.appId;
    }

    public static WNAdManager getAdManager() {
        return AD_MANAGER;
    }

    private static void load(WNAdSlot slot, WNRewardVideoAd.RewardVideoAdListener listener) {
        StandinAds.later(() -> {
            if (StandinAds.noFill(slot.slotId)) {
                listener.onError(NO_FILL, "no fill");
            } else {
                listener.onLoad(new RewardAd());
            }
        });
    }

    private static final class RewardAd implements WNRewardVideoAd {
        private InteractionListener listener;

        @Override
        public void setInteractionListener(InteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            StandinAds.showOver(activity, StandinAds.WN_COLOR, () -> listener.onAdShow(),
                    () -> listener.onAdClick(), () -> {
                        listener.onVideoComplete();
                        listener.onRewardVerify(true, 1, "reward");
                        listener.onAdClose();
                    });
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public void setDownloadListener(WNAdDownloadListener listener) {
        }
    }
}
