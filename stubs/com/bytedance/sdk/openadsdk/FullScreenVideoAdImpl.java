package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.StandinAds;

/**
 * Stand-in for the CSJ (Toutiao) SDK's full-screen video ad. Shown, it is put over the activity's
 * content and reports onAdShow; a tap on it reports onAdVideoBarClick; after StandinAds.PLAY_MS
 * it reports onVideoComplete and onAdClose.
 */
final class FullScreenVideoAdImpl implements TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    @Override
    public int getFullVideoAdType() {
        return 0;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        StandinAds.showOver(activity, StandinAds.CSJ_COLOR, () -> listener.onAdShow(),
                () -> listener.onAdVideoBarClick(), () -> {
                    listener.onVideoComplete();
                    listener.onAdClose();
                });
    }
}
