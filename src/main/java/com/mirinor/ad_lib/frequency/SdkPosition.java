package com.mirinor.ad_lib.frequency;

/**
 * One provider entry of a slot's server configuration: which SDK, its priority, and the reward
 * type that the GDT rewarded-video loaders read.
 */
public class SdkPosition {

    public int sdkId;
    public int callbackPriority;
    public int rewardType;

    public SdkPosition(int sdkId, int callbackPriority, int rewardType) {
        this.sdkId = sdkId;
        this.callbackPriority = callbackPriority;
        this.rewardType = rewardType;
    }
}
