package com.sigmob.windad.rewardedVideo;

import java.util.Map;

/** Stand-in for the Sigmob SDK's rewarded video request: the stand-in uses only the placement id. */
public class WindRewardAdRequest {
    private final String placementId;

    public WindRewardAdRequest(String placementId, String userId, Map<String, String> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
