package com.kwad.sdk.api;

import java.util.List;

/** Stand-in for the Kuaishou SDK's load manager, got from KsAdSDK.getLoadManager() (see StandinLoadManager). */
public interface KsLoadManager {
    void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener);

    void loadConfigFeedAd(KsScene scene, FeedAdListener listener);

    void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener);

    void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener);

    void loadDrawAd(KsScene scene, DrawAdListener listener);

    /** Implemented by the project. */
    interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);

        void onRequestResult(int adCount);
    }

    /** Implemented by the project. */
    interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    /** Implemented by the project. */
    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRequestResult(int adCount);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    /** Implemented by the project. */
    interface SplashScreenAdListener {
        void onError(int code, String message);

        void onRequestResult(int adCount);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    /** Implemented by the project. */
    interface DrawAdListener {
        void onError(int code, String message);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }
}
