package com.sigmob.windad.Splash;

import java.util.Map;

/** Stand-in for the Sigmob SDK's splash request: the stand-in uses only the placement id. */
public class WindSplashAdRequest {
    private final String placementId;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
