package com.qq.e.ads.rewardvideo2;

import com.qq.e.comm.util.AdError;

import java.util.Map;

/** Stand-in for the GDT SDK's express rewarded video listener (see ExpressRewardVideoAD). */
public interface ExpressRewardVideoAdListener {

    void onAdLoaded();

    void onClose();

    void onClick();

    void onExpose();

    void onReward(Map<String, Object> extra);

    void onError(AdError error);

    void onShow();

    void onVideoCached();

    void onVideoComplete();
}
