package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.StandinAds;

/**
 * Stand-in for the GDT SDK's banner view; no ad network is reached. loadAD answers on the main
 * thread a little later: a posId that starts with "nofill" gets onNoAD; any other onADReceive,
 * and the banner then holds a view of GDT's colour, which reports onADExposure when it is first
 * attached to a window. After that, a tap (performClick) on the banner reports onADClicked and a
 * long click on it is the close: onADClosed. destroy() empties the banner and takes it off the
 * screen.
 */
public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandinAds.later(() -> {
            if (StandinAds.noFill(posId)) {
                listener.onNoAD(AdError.NO_AD);
                return;
            }
            setOnClickListener(v -> listener.onADClicked());
            StandinAds.closeOnLongClick(this, listener::onADClosed);
            listener.onADReceive();
            View content = StandinAds.adView(getContext(), StandinAds.GDT_COLOR, 0, 0);
            StandinAds.whenShown(content, listener::onADExposure, null);
            addView(content);
        });
    }

    public void destroy() {
        removeAllViews();
        StandinAds.remove(this);
    }
}
