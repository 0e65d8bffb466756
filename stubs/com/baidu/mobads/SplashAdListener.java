package com.baidu.mobads;

/** Stand-in for the Baidu Mobads SDK's splash listener, which the project implements. */
public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
