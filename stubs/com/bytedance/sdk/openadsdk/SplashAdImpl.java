package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.StandinAds;

/**
 * Stand-in for the CSJ (Toutiao) SDK's splash ad. Its view is a plain View of CSJ's colour at the
 * slot's image size. When first attached to a window it reports onAdShow; a tap reports
 * onAdClicked; a long click is the skip (onAdSkip); StandinAds.PLAY_MS after it is shown, unless
 * skipped, it reports onAdTimeOver. The ad ends once: after a skip no time-over follows.
 */
final class SplashAdImpl implements TTSplashAd {

    /** The interaction type that show and click report. */
    private static final int TYPE = 1;

    private final View view;
    private AdInteractionListener listener;
    private boolean over;

    SplashAdImpl(Context context, int width, int height) {
        view = StandinAds.adView(context, StandinAds.CSJ_COLOR, width, height);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(view, TYPE);
            }
        });
        StandinAds.closeOnLongClick(view, () -> end(true));
        StandinAds.whenShown(view, () -> {
            if (listener != null) {
                listener.onAdShow(view, TYPE);
            }
            view.postDelayed(() -> end(false), StandinAds.PLAY_MS);
        }, null);
    }

    private void end(boolean skipped) {
        if (over) {
            return;
        }
        over = true;
        if (listener == null) {
            return;
        }
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }

    @Override
    public View getSplashView() {
        return view;
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
