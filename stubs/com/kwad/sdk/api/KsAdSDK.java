package com.kwad.sdk.api;

import android.content.Context;

/** Stand-in for the Kuaishou SDK's entry point: init keeps the app id; loads go to StandinLoadManager. */
public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new StandinLoadManager();
    private static String appId;

    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig config) {
        appId = config.appId;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
