/*
 * Static front for every ad type: each load and show method checks that the Activity is not
 * finishing and then hands all of its arguments to AdManagerHolder. If the Activity is finishing,
 * the call does nothing, so no listener callback ever arrives. Splash, banner, interstitial, feed,
 * reward video, full-screen video, draw feed and native ads each have a listener interface and an
 * abstract adapter that fills some callbacks with empty bodies. Two ad types need two calls in
 * order: a loader hands back an object, and a separate method later displays it. The destroy
 * methods release held ads for five of the ad types through the holder.
 */
package com.mirinor.mob;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.mirinor.ad_lib.AdManagerHolder;
import com.mirinor.mob.bean.Ad;
import com.mirinor.mob.bean.NativeShowRequest;
import com.mirinor.mob.bean.NativeView;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

    /**
     * Process-wide lists reachable by any caller through these public static fields; they live as
     * long as the class stays loaded and are not read or written anywhere in this class.
     */
    public static List<NativeView> nvs = new ArrayList<>();
    public static List<NativeView> nvs2 = new ArrayList<>();

    /**
     * Video orientation passed through unchanged to the reward and full-screen video loaders; each
     * constant carries a Chinese display label that getName returns.
     */
    public enum Orientation {
        VIDEO_HORIZONTAL("横版视频"),
        VIDEO_VERTICAL("竖版视频");

        private String name;

        Orientation(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * SDK setup is delegated entirely to AdManagerHolder with the given appId; this class keeps no
     * state of its own about it.
     */
    public static void init(Context context, String appId) {
        AdManagerHolder.initSdks(context, appId);
    }

    /**
     * Same arguments and Activity check as loadSplashAd, but routed to the holder's
     * loadSplashAdCached instead of its loadSplashAd.
     */
    public static void loadSplashAd_VPlus(String appId, String platformId, String adPositionId, Activity context, ViewGroup container, SplashAdLoadListener iSplashAdLoadListener) {

        if (!context.isFinishing()) {
            AdManagerHolder.loadSplashAdCached(appId, platformId, adPositionId, context, container, iSplashAdLoadListener);
        }
    }

    /**
     * No skip view or skip time is given here, so the holder's shorter loadSplashAd overload
     * decides how skipping behaves.
     */
    public static void loadSplashAd(String appId, String platformId, String adPositionId, Activity context, ViewGroup container, SplashAdLoadListener iSplashAdLoadListener) {

        if (!context.isFinishing()) {
            AdManagerHolder.loadSplashAd(appId, platformId, adPositionId, context, container, iSplashAdLoadListener);
        }
    }

    /**
     * skipView and skipTime are forwarded as given. This overload always passes false for the
     * extra flag.
     */
    public static void loadSplashAd(String appId, String platformId, String adPositionId, Activity context, ViewGroup container, View skipView, int skipTime, SplashAdLoadListener iSplashAdLoadListener) {

        if (!context.isFinishing()) {
            AdManagerHolder.loadSplashAd(appId, platformId, adPositionId, context, container, skipView, skipTime, false, iSplashAdLoadListener);
        }
    }

    /**
     * width and the container are forwarded unchanged; the listener adapter only needs onAdFail
     * and onAdDismiss to be implemented.
     */
    public static void loadBannerAd(String appId, String platformId, String adPositionId, int width, Activity context, ViewGroup contain, BannerAdLoadListener iBannerAdLoadListener) {
        if (!context.isFinishing()) {
            AdManagerHolder.loadBannerAd(appId, platformId, adPositionId, width, context, contain, iBannerAdLoadListener);
        }
    }

    /**
     * The dp value is forwarded as is; the interstitial listener must implement the failure,
     * dismiss and both video callbacks.
     */
    public static void loadInteractionAd(String appId, String platformId, String adPositionId, int dp, Activity context, InteractionAdLoadListener iInteractionAdLoadListener) {
        if (!context.isFinishing()) {
            AdManagerHolder.loadInteractionAd(appId, platformId, adPositionId, dp, context, iInteractionAdLoadListener);
        }

    }

    /**
     * This overload passes an explicit height; the overload below passes only width and leaves the
     * height to the holder.
     */
    public static void loadFeedAd(String appId, String platformId, String adPositionId, int width, int height, Activity context, ViewGroup contain, FeedAdLoadListener iFeedAdLoadListener) {
        if (!context.isFinishing()) {
            AdManagerHolder.loadFeedAd(appId, platformId, adPositionId, width, height, context, contain, iFeedAdLoadListener);

        }
    }

    public static void loadFeedAd(String appId, String platformId, String adPositionId, int width, Activity context, ViewGroup contain, FeedAdLoadListener iFeedAdLoadListener) {

        if (!context.isFinishing()) {
            AdManagerHolder.loadFeedAd(appId, platformId, adPositionId, width, context, contain, iFeedAdLoadListener);
        }
    }

    /**
     * Passes true as the holder's first flag, while loadRewardVideoAd passes false; a null userId
     * becomes "", so the holder never receives null for it.
     */
    public static void loadPlayRewardVideoAd(String appId, String platformId, String adPositionId, String userId, Orientation orientation, Activity context, RewardVideoAdLoadListener iRewardVideoAdLoadListener) {

        if (!context.isFinishing()) {
            AdManagerHolder.loadRewardVideoAd(true, appId, platformId, adPositionId, userId == null ? "" : userId, orientation, context, iRewardVideoAdLoadListener);
        }
    }

    /**
     * The Ad handed to onRewardVideoCached is the same type that playRewardVideoAd accepts, so
     * that Ad can be passed to playRewardVideoAd later.
     */
    public static void loadRewardVideoAd(String appId, String platformId, String adPositionId, String userId, Orientation orientation, Activity context, RewardVideoAdLoadListener iRewardVideoAdLoadListener) {

        if (!context.isFinishing()) {
            AdManagerHolder.loadRewardVideoAd(false, appId, platformId, adPositionId, userId == null ? "" : userId, orientation, context, iRewardVideoAdLoadListener);
        }
    }

    public static void loadFullScreenVideoAd(String appId, String platformId, String adPositionId, Orientation orientation, Activity context, FullScreenVideoAdLoadListener iFullScreenVideoAdLoadListener) {

        if (!context.isFinishing()) {
            AdManagerHolder.loadFullScreenVideoAd(appId, platformId, adPositionId, orientation, context, iFullScreenVideoAdLoadListener);
        }
    }

    public static void loadDrawFeedAd(String appId, String platformId, String adPositionId, int width, Activity context, ViewGroup contain, DrawFeedAdLoadListener iDrawFeedAdLoadListener) {
        if (!context.isFinishing()) {
            AdManagerHolder.loadDrawFeedAd(appId, platformId, adPositionId, width, context, contain, iDrawFeedAdLoadListener);
        }
    }

    /**
     * 播放权益视频
     */
    public static void playRewardVideoAd(Activity activity, Ad ad) {
        // Playback is skipped entirely when the Activity is finishing; the Ad is not released
        // here, which is what destroyRewardVideoAdAll does.
        if (!activity.isFinishing()) {
            AdManagerHolder.showRewardVideoAd(activity, ad);
        }
    }


    /**
     * count is forwarded as the requested number of ads; onAdLoad receives a list of
     * NativeUnifiedADData plus a NativeShowRequest, which are the inputs showNativeAd expects.
     */
    public static void loadNativeAd(String appId, String platformId, String adPositionId, int count, Activity activity, NativeAdLoadListener listener) {

        if (!activity.isFinishing()) {
            AdManagerHolder.loadNativeAd(appId, platformId, adPositionId, count, activity, listener);
        }
    }

    /**
     * Second step of the native flow: display one item from the list given to onAdLoad, passing
     * the container, decor view, media view and Wi-Fi-only video flag straight through.
     */
    public static void showNativeAd(Activity activity, NativeUnifiedADData nativeUnifiedADData, NativeShowRequest nativeShowRequest, NativeAdContainer nativeAdContainer, View decorView, MediaView videoContainer, boolean isVideoPlayOnlyWifi, NativeAdShowListener listener) {
        if (!activity.isFinishing()) {
            AdManagerHolder.showNativeAd(activity, nativeUnifiedADData, nativeShowRequest, nativeAdContainer, decorView, videoContainer, isVideoPlayOnlyWifi, listener);
        }
    }

    /**
     * onADTick receives a long tick value; the other four callbacks cover failure, exposure, click
     * and dismissal.
     */
    public interface ISplashAdLoadListener {
        void onADTick(long tick);

        //广告失败
        void onAdFail(String msg);

        //广告展示
        void onAdExposure();

        //广告点击
        void onAdClicked();

        void onAdDismiss();

    }

    /**
     * Adapter with empty exposure, click and tick callbacks; a subclass must still implement
     * onAdFail and onAdDismiss.
     */
    public static abstract class SplashAdLoadListener implements ISplashAdLoadListener {

        @Override
        public void onAdExposure() {

        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onADTick(long tick) {

        }
    }

    public interface IBannerAdLoadListener {

        //广告失败
        void onAdFail(String msg);

        //广告展示
        void onAdExposure();

        //广告点击
        void onAdClicked();

        //广告被关闭
        void onAdDismiss();
    }

    /**
     * Only exposure and click have defaults, so every banner listener must handle onAdFail and
     * onAdDismiss itself.
     */
    public static abstract class BannerAdLoadListener implements IBannerAdLoadListener {

        @Override
        public void onAdExposure() {

        }

        @Override
        public void onAdClicked() {

        }
    }

    public interface IInteractionAdLoadListener {

        //广告失败
        void onAdFail(String msg);

        //广告展示
        void onAdExposure();

        //广告点击
        void onAdClicked();

        //插屏广告关闭
        void onAdDismiss();

        void onVideoComplete();

        void onVideoReady();
    }

    /**
     * onAdFail, onAdDismiss, onVideoComplete and onVideoReady stay abstract and must be written by
     * each subclass.
     */
    public static abstract class InteractionAdLoadListener implements IInteractionAdLoadListener {

        @Override
        public void onAdExposure() {

        }

        @Override
        public void onAdClicked() {

        }
    }

    /**
     * onAdLoad has an empty default here, so the loaded view is ignored unless a subclass
     * overrides it; onAdFail, onAdDismiss, onVideoReady and onVideoComplete remain abstract.
     */
    public static abstract class FeedAdLoadListener implements IFeedAdLoadListener {

        @Override
        public void onAdLoad(View child) {

        }

        @Override
        public void onAdExposure() {

        }

        @Override
        public void onAdClicked() {

        }
    }

    public interface IFeedAdLoadListener {

        //广告失败
        void onAdFail(String msg);

        //广告加载成功
        void onAdLoad(View child);

        //广告展示
        void onAdExposure();

        //广告点击
        void onAdClicked();

        //广告被关闭
        void onAdDismiss();

        void onVideoReady();

        void onVideoComplete();
    }


    /**
     * Subclasses must implement onAdFail, onRewardVerify, onRewardVideoCached and onAdClose; only
     * click and exposure default to no-ops.
     */
    public static abstract class RewardVideoAdLoadListener implements IRewardVideoAdLoadListener {

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdExposure() {

        }
    }

    public interface IRewardVideoAdLoadListener {

        void onAdFail(String msg);

        void onAdClick();

        void onAdExposure();

        void onRewardVerify();

        void onRewardVideoCached(Ad ad);

        void onAdClose();
    }

    /**
     * Adds no defaults, so both onAdFail and onAdLoad must be implemented.
     */
    public static abstract class NativeAdLoadListener implements INativeAdLoadListener {
    }

    public interface INativeAdLoadListener {

        void onAdFail(String s);

        void onAdLoad(List<NativeUnifiedADData> nativeUnifiedADData, NativeShowRequest nativeShowRequest);
    }

    /**
     * All seven callbacks default to empty bodies, so a subclass overrides only the events it
     * cares about.
     */
    public static abstract class NativeAdShowListener implements INativeAdShowListener {

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdExposure() {

        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoCompleted() {

        }

        @Override
        public void onVideoResume() {

        }

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onVideoLoaded(int videoDuration) {

        }
    }

    public interface INativeAdShowListener {
        void onAdClicked();

        void onAdExposure();

        void onVideoPause();

        void onVideoCompleted();

        void onVideoResume();

        void onVideoStart();

        void onVideoLoaded(int videoDuration);

    }

    /**
     * onAdFail, onAdClose, onVideoComplete and onFullScreenVideoCached stay abstract; click and
     * exposure are no-ops.
     */
    public static abstract class FullScreenVideoAdLoadListener implements IFullScreenVideoAdLoadListener {

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdExposure() {

        }
    }

    public interface IFullScreenVideoAdLoadListener {

        void onAdFail(String msg);

        void onAdClick();

        void onAdExposure();

        void onAdClose();

        void onVideoComplete();

        void onFullScreenVideoCached();

    }

    /**
     * Six callbacks have empty defaults; only onAdFail and onRenderFail must be implemented by a
     * subclass.
     */
    public static abstract class DrawFeedAdLoadListener implements IDrawFeedAdLoadListener {

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoCompleted() {

        }

        @Override
        public void onVideoResume() {

        }

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onRenderSuccess() {

        }
    }

    public interface IDrawFeedAdLoadListener {

        void onAdFail(String msg);

        void onAdClicked();

        void onVideoPause();

        void onVideoCompleted();

        void onVideoResume();

        void onVideoStart();

        void onRenderFail();

        void onRenderSuccess();
    }

    /**
     * Each destroy method clears one ad type through the holder; none here covers splash,
     * full-screen or draw feed ads.
     */
    public static void destroyInteractionAdAll() {
        AdManagerHolder.releaseInteractionAd();
    }

    public static void destroyRewardVideoAdAll() {
        AdManagerHolder.clearRewardVideoAd();
    }

    public static void destroyBannerAdAll() {
        AdManagerHolder.destroyBannerAds();
    }

    public static void destroyFeedAdAll() {
        AdManagerHolder.destroyFeedAds();
    }

    public static void destroyNativeAdAll() {
        AdManagerHolder.releaseNativeAd();
    }
}
