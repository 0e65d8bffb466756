package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

/** Stand-in for the GDT SDK's rewarded video listener (see RewardVideoAD). */
public interface RewardVideoADListener {

    void onADClick();

    void onADClose();

    void onADExpose();

    void onADLoad();

    void onADShow();

    void onError(AdError error);

    void onReward(Map<String, Object> extra);

    void onVideoCached();

    void onVideoComplete();
}
