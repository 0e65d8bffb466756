package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import standin.StandinAds;

/**
 * Stand-in for the GDT SDK's express rewarded video ad; no ad network is reached. loadAD answers
 * on the main thread a little later: a posId that starts with "nofill" gets onError, any other
 * onAdLoaded and onVideoCached. showAD puts it over the activity's content (the one given, or,
 * when that is null, the Context given at construction): onShow, onExpose; a tap reports onClick;
 * StandinAds.PLAY_MS later onVideoComplete, onReward and onClose. The volume setting is unused.
 */
public class ExpressRewardVideoAD {

    private final Context context;
    private final String posId;
    private final ExpressRewardVideoAdListener listener;

    public ExpressRewardVideoAD(Context context, String posId, ExpressRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVolumeOn(boolean on) {
    }

    public void loadAD() {
        StandinAds.later(() -> {
            if (StandinAds.noFill(posId)) {
                listener.onError(AdError.NO_AD);
                return;
            }
            listener.onAdLoaded();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        StandinAds.showOver(activity != null ? activity : (Activity) context, StandinAds.GDT_COLOR, () -> {
            listener.onShow();
            listener.onExpose();
        }, listener::onClick, () -> {
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onClose();
        });
    }
}
