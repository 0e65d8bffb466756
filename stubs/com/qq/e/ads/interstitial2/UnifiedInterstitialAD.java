package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import standin.StandinAds;

/**
 * Stand-in for the GDT SDK's interstitial ad; no ad network is reached. loadAD and
 * loadFullScreenAD answer on the main thread a little later: a posId that starts with "nofill"
 * gets onNoAD, any other onADReceive. show and showFullScreenAD put the ad over the activity's
 * content (onADOpened, onADExposure; a tap reports onADClicked); StandinAds.PLAY_MS later it
 * closes: onVideoComplete to a media listener, if set, and onADClosed. A posId that contains
 * "video" gives a video ad (getAdPatternType). destroy() takes a shown ad off the screen.
 */
public class UnifiedInterstitialAD {

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private View shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandinAds.later(() -> {
            if (StandinAds.noFill(posId)) {
                listener.onNoAD(AdError.NO_AD);
            } else {
                listener.onADReceive();
            }
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show() {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity activity) {
        shown = StandinAds.showOver(activity, StandinAds.GDT_COLOR, () -> {
            listener.onADOpened();
            listener.onADExposure();
        }, listener::onADClicked, () -> {
            if (mediaListener != null) {
                mediaListener.onVideoComplete();
            }
            listener.onADClosed();
        });
    }

    public int getAdPatternType() {
        return StandinAds.video(posId) ? AdPatternType.NATIVE_VIDEO : AdPatternType.NATIVE_2IMAGE_2TEXT;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mediaListener = listener;
    }

    public void destroy() {
        if (shown != null) {
            StandinAds.remove(shown);
        }
    }
}
