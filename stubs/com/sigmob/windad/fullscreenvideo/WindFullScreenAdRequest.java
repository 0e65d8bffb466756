package com.sigmob.windad.fullscreenvideo;

import java.util.Map;

/** Stand-in for the Sigmob SDK's full-screen video request: the stand-in uses only the placement id. */
public class WindFullScreenAdRequest {
    private final String placementId;

    public WindFullScreenAdRequest(String placementId, String userId, Map<String, String> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
