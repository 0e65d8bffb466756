package com.baidu.mobads;

/** Stand-in for the Baidu Mobads SDK's interstitial listener, which the project implements. */
public interface InterstitialAdListener {
    void onAdReady();

    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();
}
