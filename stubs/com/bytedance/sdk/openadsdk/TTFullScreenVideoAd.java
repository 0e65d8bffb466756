package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** Stand-in for the CSJ (Toutiao) SDK's full-screen video ad (see FullScreenVideoAdImpl). */
public interface TTFullScreenVideoAd {

    int getFullVideoAdType();

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
