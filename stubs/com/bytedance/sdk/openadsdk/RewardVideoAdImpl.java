package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.StandinAds;

/**
 * Stand-in for the CSJ (Toutiao) SDK's rewarded video ad. Shown, it is put over the activity's
 * content and reports onAdShow; a tap on it reports onAdVideoBarClick; after StandinAds.PLAY_MS
 * it reports onVideoComplete, onRewardVerify(true, the slot's amount and name) and onAdClose.
 */
final class RewardVideoAdImpl implements TTRewardVideoAd {

    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener listener;

    RewardVideoAdImpl(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public int getRewardVideoAdType() {
        return 0;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        StandinAds.showOver(activity, StandinAds.CSJ_COLOR, () -> listener.onAdShow(),
                () -> listener.onAdVideoBarClick(), () -> {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, rewardAmount, rewardName, 0, "");
                    listener.onAdClose();
                });
    }
}
