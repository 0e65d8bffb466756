package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.StandinAds;

/**
 * Stand-in for the CSJ (Toutiao) SDK's ad loader: no ad network is reached. Each load answers on
 * the main thread StandinAds.LOAD_MS later: a code id that starts with "nofill" gets
 * onError(NO_AD, ...), any other gets its ad (a full-screen or rewarded video is also reported
 * cached; an express load gives the slot's ad count, at least one).
 */
final class AdNativeImpl implements TTAdNative {

    /** The stand-in's no-fill error. */
    static final int NO_AD = 20001;
    static final String NO_AD_MESSAGE = "no ad (stand-in)";

    private final Context context;

    AdNativeImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        StandinAds.later(() -> {
            if (StandinAds.noFill(slot.codeId)) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
                return;
            }
            listener.onFullScreenVideoAdLoad(new FullScreenVideoAdImpl());
            listener.onFullScreenVideoCached();
        });
    }

    @Override
    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, true);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener, boolean draw) {
        StandinAds.later(() -> {
            if (StandinAds.noFill(slot.codeId)) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new ExpressAdImpl(context, slot, draw));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        StandinAds.later(() -> {
            if (StandinAds.noFill(slot.codeId)) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
                return;
            }
            listener.onRewardVideoAdLoad(new RewardVideoAdImpl(slot.rewardName, slot.rewardAmount));
            listener.onRewardVideoCached();
        });
    }

    @Override
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        StandinAds.later(() -> {
            if (StandinAds.noFill(slot.codeId)) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
                return;
            }
            listener.onSplashAdLoad(new SplashAdImpl(context, slot.imageWidth, slot.imageHeight));
        });
    }
}
