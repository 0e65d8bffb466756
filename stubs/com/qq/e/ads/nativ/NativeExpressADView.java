package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.constants.AdPatternType;

import standin.StandinAds;

/**
 * Stand-in for the GDT SDK's express ad view: a view of GDT's colour at the ADSize asked for; at
 * AUTO_HEIGHT it fills the height that its container gives.
 * render() reports onRenderSuccess a little later. When first attached to a window it reports
 * onADExposure, and a video ad then "plays": onVideoStart, and StandinAds.PLAY_MS later
 * onVideoComplete, if a media listener is set. A tap (a touch, or performClick) reports
 * onADClicked; a long click is the close: onADClosed. destroy() takes it off the screen.
 */
public class NativeExpressADView extends FrameLayout {

    private final NativeExpressAD.NativeExpressADListener listener;
    private final int patternType;
    private NativeExpressMediaListener mediaListener;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener, boolean video) {
        super(context);
        this.listener = listener;
        patternType = video ? AdPatternType.NATIVE_VIDEO : AdPatternType.NATIVE_2IMAGE_2TEXT;
        setBackgroundColor(StandinAds.GDT_COLOR);
        setLayoutParams(new ViewGroup.LayoutParams(size.width > 0 ? size.width : ViewGroup.LayoutParams.MATCH_PARENT,
                size.height > 0 ? size.height : ViewGroup.LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> listener.onADClicked(this));
        StandinAds.closeOnLongClick(this, () -> listener.onADClosed(this));
        StandinAds.whenShown(this, () -> {
            listener.onADExposure(this);
            final NativeExpressMediaListener media = mediaListener;
            if (patternType == AdPatternType.NATIVE_VIDEO && media != null) {
                media.onVideoStart(this);
                postDelayed(() -> media.onVideoComplete(this), StandinAds.PLAY_MS);
            }
        }, null);
    }

    public BoundData getBoundData() {
        return () -> patternType;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        mediaListener = listener;
    }

    public void render() {
        StandinAds.later(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
        StandinAds.remove(this);
    }

    /** The ad's data, as far as the project reads it. */
    public interface BoundData {
        int getAdPatternType();
    }
}
