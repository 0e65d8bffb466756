package com.kwad.sdk.api;

import android.app.Activity;

/** Stand-in for the Kuaishou SDK's loaded full-screen video ad (see StandinLoadManager). */
public interface KsFullScreenVideoAd {
    boolean isAdEnable();

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    /** config may be null. */
    void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config);

    /** Implemented by the project. */
    interface FullScreenVideoAdInteractionListener {
        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int what, int extra);

        void onSkippedVideo();

        void onPageDismiss();

        void onAdClicked();
    }
}
