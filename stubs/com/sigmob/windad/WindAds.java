package com.sigmob.windad;

import android.content.Context;

/** Stand-in for the Sigmob SDK's entry point: startWithOptions only keeps the app id. */
public final class WindAds {
    private static final WindAds SHARED = new WindAds();
    private String appId;

    private WindAds() {
    }

    public static WindAds sharedAds() {
        return SHARED;
    }

    public void startWithOptions(Context context, WindAdOptions options) {
        appId = options.appId;
    }
}
