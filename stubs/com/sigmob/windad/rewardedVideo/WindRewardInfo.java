package com.sigmob.windad.rewardedVideo;

/** Stand-in for the Sigmob SDK's reward result, handed to onVideoAdClosed. */
public class WindRewardInfo {
    private final boolean complete;

    WindRewardInfo(boolean complete) {
        this.complete = complete;
    }

    /** Whether the video played through, which earns the reward. */
    public boolean isComplete() {
        return complete;
    }
}
