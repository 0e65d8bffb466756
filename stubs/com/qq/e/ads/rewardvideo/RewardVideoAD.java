package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import standin.StandinAds;

/**
 * Stand-in for the GDT SDK's rewarded video ad; no ad network is reached. loadAD answers on the
 * main thread a little later: a posId that starts with "nofill" gets onError, any other onADLoad
 * and onVideoCached; the ad expires (getExpireTimestamp, on SystemClock.elapsedRealtime) 30
 * minutes after it loads. showAD puts it over the activity's content (the Context given, an
 * Activity): onADShow, onADExpose; a tap reports onADClick; StandinAds.PLAY_MS later
 * onVideoComplete, onReward and onADClose.
 */
public class RewardVideoAD {

    private static final long EXPIRE_MS = 30 * 60 * 1000;

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandinAds.later(() -> {
            if (StandinAds.noFill(posId)) {
                listener.onError(AdError.NO_AD);
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + EXPIRE_MS;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        shown = true;
        StandinAds.showOver((Activity) context, StandinAds.GDT_COLOR, () -> {
            listener.onADShow();
            listener.onADExpose();
        }, listener::onADClick, () -> {
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
