package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;

import java.util.List;

import standin.StandinAds;

/**
 * Stand-in for the GDT SDK's unified native ad. bindAdToView puts a view of GDT's colour into the
 * container, behind the app's own views (at index 0, with the params given); when it is first
 * attached to a window it reports onADExposed, and a tap (performClick) on it or on any of the
 * click views reports onADClicked. bindMediaView, for a video ad only, puts a video view of the
 * same colour into the MediaView; when that is first attached it "plays": onVideoInit,
 * onVideoLoaded(StandinAds.PLAY_MS), onVideoStart, and PLAY_MS later onVideoCompleted; a tap on
 * it reports onADClicked. destroy() takes both views off the screen.
 */
final class UnifiedADDataImpl implements NativeUnifiedADData {

    private final int patternType;
    private NativeADEventListener eventListener;
    private View adView;
    private View videoView;

    UnifiedADDataImpl(boolean video) {
        patternType = video ? AdPatternType.NATIVE_VIDEO : AdPatternType.NATIVE_2IMAGE_2TEXT;
    }

    private void clicked(View view) {
        if (eventListener != null) {
            eventListener.onADClicked();
        }
    }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        adView = StandinAds.adView(context, StandinAds.GDT_COLOR, 0, 0);
        adView.setOnClickListener(this::clicked);
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(this::clicked);
            }
        }
        StandinAds.whenShown(adView, () -> {
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        }, null);
        if (params != null) {
            container.addView(adView, 0, params);
        } else {
            container.addView(adView, 0);
        }
    }

    @Override
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        if (patternType != AdPatternType.NATIVE_VIDEO) {
            return;
        }
        videoView = StandinAds.adView(mediaView.getContext(), StandinAds.GDT_COLOR, 0, 0);
        videoView.setOnClickListener(this::clicked);
        StandinAds.whenShown(videoView, () -> {
            listener.onVideoInit();
            listener.onVideoLoaded((int) StandinAds.PLAY_MS);
            listener.onVideoStart();
            videoView.postDelayed(listener::onVideoCompleted, StandinAds.PLAY_MS);
        }, null);
        mediaView.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    @Override
    public int getAdPatternType() {
        return patternType;
    }

    @Override
    public void destroy() {
        if (adView != null) {
            StandinAds.remove(adView);
        }
        if (videoView != null) {
            StandinAds.remove(videoView);
        }
    }
}
