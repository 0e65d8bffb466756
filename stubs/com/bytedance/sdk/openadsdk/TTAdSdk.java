package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the CSJ (Toutiao) ad SDK's entry point; no ad network is reached (see
 * standin.StandinAds). init only keeps the app id; getAdManager makes the TTAdNative.
 */
public final class TTAdSdk {

    private static final TTAdManager MANAGER = AdNativeImpl::new;
    private static String appId;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        appId = config.appId;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
