package com.wannuosili.sdk;

import android.app.Activity;

/** Stand-in for the Wannuo SDK's loaded rewarded video ad (see WNAdSdk). */
public interface WNRewardVideoAd {
    void setInteractionListener(InteractionListener listener);

    void showRewardVideoAd(Activity activity);

    /** The ad's kind; the stand-in's ads are plain videos (0), never an app download. */
    int getType();

    void setDownloadListener(WNAdDownloadListener listener);

    /** Implemented by the project. */
    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(WNRewardVideoAd ad);
    }

    /** Implemented by the project. */
    interface InteractionListener {
        void onAdClick();

        void onAdClose();

        void onAdShow();

        void onRewardVerify(boolean verified, int amount, String name);

        void onVideoComplete();
    }
}
