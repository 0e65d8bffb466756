package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.StandinAds;

/**
 * Stand-in for the CSJ (Toutiao) SDK's express ad. Its view is a plain View of CSJ's colour at
 * the slot's express size. render() reports onRenderSuccess a little later. When the view is
 * first attached to a window it reports onAdShow, and a draw ad then "plays" its video:
 * onVideoAdStartPlay, and StandinAds.PLAY_MS later onVideoAdComplete, if a video listener is set.
 * A tap on the view reports onAdClicked; a long click is the dislike: onAdDismiss, when the
 * listener is an AdInteractionListener. showInteractionExpressAd puts the ad over the activity's
 * content (onAdShow; a tap reports onAdClicked) and after PLAY_MS closes it (onAdDismiss).
 * destroy() takes the ad off the screen.
 */
final class ExpressAdImpl implements TTNativeExpressAd {

    /** The interaction type that show and click report. */
    private static final int TYPE = 1;

    private final AdSlot slot;
    private final View view;
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;
    private View shownOver;

    ExpressAdImpl(Context context, AdSlot slot, boolean draw) {
        this.slot = slot;
        view = StandinAds.adView(context, StandinAds.CSJ_COLOR, (int) slot.expressWidth, (int) slot.expressHeight);
        view.setOnClickListener(v -> clicked());
        StandinAds.closeOnLongClick(view, this::dismissed);
        StandinAds.whenShown(view, () -> {
            shown();
            final ExpressVideoAdListener video = videoListener;
            if (draw && video != null) {
                video.onVideoAdStartPlay();
                view.postDelayed(video::onVideoAdComplete, StandinAds.PLAY_MS);
            }
        }, null);
    }

    private void shown() {
        if (listener != null) {
            listener.onAdShow(view, TYPE);
        }
    }

    private void clicked() {
        if (listener != null) {
            listener.onAdClicked(view, TYPE);
        }
    }

    private void dismissed() {
        if (listener instanceof AdInteractionListener) {
            ((AdInteractionListener) listener).onAdDismiss();
        }
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public void render() {
        StandinAds.later(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            }
        });
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        shownOver = StandinAds.showOver(activity, StandinAds.CSJ_COLOR, this::shown, this::clicked, this::dismissed);
    }

    @Override
    public void destroy() {
        StandinAds.remove(view);
        if (shownOver != null) {
            StandinAds.remove(shownOver);
        }
    }
}
