package com.wannuosili.sdk;

/** Stand-in for the Wannuo SDK's ad manager, got from WNAdSdk.getAdManager() (see WNAdSdk). */
public interface WNAdManager {
    void loadRewardVideoAd(WNAdSlot slot, WNRewardVideoAd.RewardVideoAdListener listener);
}
