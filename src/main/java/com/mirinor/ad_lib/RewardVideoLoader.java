/*
 * Loads rewarded video ads from several ad SDKs, one static load method per SDK, and routes their
 * callbacks to the caller's IRewardVideoAdLoadListener and to AdEventLogger. Each load method
 * hands control straight to the fallback task when the placement id is empty. Otherwise it resets
 * that SDK's error-handled flag, sets the activity orientation and starts the SDK request. With
 * autoShow the ad is shown as soon as it is ready; otherwise it is wrapped in an Ad, appended to
 * cachedAds and handed to the caller, who later passes it to showAd. All paths share the static
 * adEventFlags, so exposure or failure, reward and click are each logged once while their slot
 * stays set.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;
import com.mirinor.ad_lib.frequency.AdSlotLimits;
import com.mirinor.ad_lib.frequency.ExpressConfig;
import com.mirinor.ad_lib.frequency.InterstitialLimits;
import com.mirinor.ad_lib.frequency.SplashLimits;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.Ad;
import com.mirinor.mob.utils.ValueUtils;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.wannuosili.sdk.WNAdSdk;
import com.wannuosili.sdk.WNAdSlot;
import com.wannuosili.sdk.WNRewardVideoAd;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardVideoLoader {

    // 0: 曝光或失败已上报, 1: 奖励已上报, 2: 点击已上报
    public static boolean[] adEventFlags = new boolean[] {false, false, false};

    /**
     * Ads waiting for showAd. Producers append and callers read the newest entry with get(size -
     * 1), which throws IndexOutOfBoundsException on an empty list.
     */
    static final List<Ad> cachedAds = new ArrayList<>();

    /**
     * Set by ToutiaoLoadListener and ToutiaoAdInteractionListener on the first error that has a
     * fallback, and cleared at each Toutiao load, so that fallback runs at most once per load.
     */
    static boolean toutiaoErrorHandled = false;

    private static boolean expressErrorHandled = false;
    /**
     * GDT ad objects in load order, each appended before its loadAD() call. showLastLoadedAd and
     * cacheLastLoadedAd act on the last entry, which belongs to the firing callback only if no
     * other GDT load was appended in between.
     */
    private static final List<Object> loadedAds = new ArrayList<>();
    private static boolean baiduErrorHandled = false;
    private static boolean sigmobErrorHandled = false;
    /**
     * Replaced on every Sigmob load and reused by showAd, so a cached Sigmob ad is shown with the
     * request of the latest Sigmob load.
     */
    private static WindRewardAdRequest windAdRequest;
    static boolean ksErrorHandled = false;
    /**
     * Orientation setting built by loadKsRewardVideoAd and passed to showRewardVideoAd in showAd;
     * null until a Ks load has run.
     */
    static KsVideoPlayConfig ksPlayConfig = null;

    /**
     * Shows the newest GDT ad of either class. Any exception from the SDK is printed and
     * swallowed, so a failed show does not propagate into the SDK callback that called this
     * method.
     */
    private static void showLastLoadedAd() {
        try {
            if (!loadedAds.isEmpty() && loadedAds.size() > 0) {
                Object o = loadedAds.get(loadedAds.size() - 1);
                if (o instanceof RewardVideoAD) {
                    ((RewardVideoAD) o).showAD();
                } else if (o instanceof ExpressRewardVideoAD) {
                    ((ExpressRewardVideoAD) o).showAD(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * mType 2 selects ExpressRewardVideoAD and any other value selects RewardVideoAD; both
     * listeners follow the same rules. sdkId chooses which config flag gates the click and
     * exposure callbacks, and it is also written into the timing string. A null id throws
     * NullPointerException at the isEmpty check.
     */
    public static void loadGdtRewardVideoAd(int mType, boolean autoShow, int sdkId, String loadTime, String requestId, String
            posId, String id, AdManager.Orientation mediaType, Activity context, String rewardId, AdManager.IRewardVideoAdLoadListener
            listener, AdManagerHolder.DelayedTask fallback) {
        // An empty id skips this SDK: the fallback runs at once and nothing is logged or sent to
        // the listener; with no fallback the call simply returns.
        if (id.isEmpty()) {
            Log.d("RewardVideoAd", "");
            if (fallback != null) {
                fallback.run();
            }
            return;
        }
        // Captured once per call; every callback subtracts it from the current time to get the
        // elapsed milliseconds for the log.
        Date startLoadTime = new Date();
        // Clearing the flag here lets the fallback run once for this load; both GDT classes share
        // this one flag.
        expressErrorHandled = false;
        // Only VIDEO_HORIZONTAL gives landscape; every other value, including null, gives
        // portrait.
        if (mediaType == AdManager.Orientation.VIDEO_HORIZONTAL) {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (mType == 2) {
            //mType为2时使用ExpressRewardVideoAD
            ExpressRewardVideoAD rewardVideoAD = new ExpressRewardVideoAD(context, id, new ExpressRewardVideoAdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onAdLoaded");
                    // With autoShow the ad is shown on load, before onVideoCached fires; without
                    // autoShow nothing is shown here.
                    if (autoShow) {
                        showLastLoadedAd();
                    }
                }

                @Override
                public void onClose() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onClose");
                    listener.onAdClose();
                }

                @Override
                public void onClick() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onClick");
                    // Both GDT classes read ExpressConfig when sdkId is 2 and AdSlotLimits
                    // otherwise; onAdClose and onRewardVerify are always delivered.
                    if (sdkId == 2 ? ExpressConfig.rewardVideoCallback : AdSlotLimits.rewardVideoCallback) {
                        listener.onAdClick();
                    }
                    if (!adEventFlags[2]) {
                        adEventFlags[2] = true;
                        // The timing string joins loadTime, sdkId and elapsed milliseconds as
                        // text: loadTime "3", sdkId 2 and 1200 ms give "321200".
                        AdEventLogger.logEvent(context, posId, sdkId, "", "", requestId, loadTime + "" + sdkId + "" + (new Date().getTime() - startLoadTime.getTime()));
                    }
                }

                @Override
                public void onExpose() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onExpose");
                    if (sdkId == 2 ? ExpressConfig.rewardVideoCallback : AdSlotLimits.rewardVideoCallback) {
                        listener.onAdExposure();
                    }
                    if (!adEventFlags[0]) {
                        adEventFlags[0] = true;
                        AdEventLogger.logEvent(context, posId, sdkId, "", "", requestId, loadTime + "" + sdkId + "" + (new Date().getTime() - startLoadTime.getTime()));
                    }
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onReward");
                    // The caller is told on every reward callback; the log entry and the reward
                    // report under rewardId happen only while slot 1 is false.
                    listener.onRewardVerify();
                    if (!adEventFlags[1]) {
                        adEventFlags[1] = true;
                        AdEventLogger.logEvent(context, posId, sdkId, "", "", requestId, loadTime + "" + sdkId + "" + (new Date().getTime() - startLoadTime.getTime()));
                        AdEventLogger.logReward(context, posId, rewardId);
                    }
                }

                @Override
                public void onError(AdError adError) {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onError_" + adError.getErrorCode() + ":" + adError.getErrorMsg());
                    // With a fallback, the first error runs it and every error is then logged at
                    // the end. Without a fallback, the first error while adEventFlags[0] is false
                    // sets the slot, calls onAdFail with "code:msg" and logs. A later error, or
                    // one after an exposure, is only logged.
                    if (fallback != null) {
                        if (!expressErrorHandled) {
                            expressErrorHandled = true;
                            fallback.run();
                        }
                    } else {
                        if (!adEventFlags[0]) {
                            adEventFlags[0] = true;
                            listener.onAdFail(adError.getErrorCode() + ":" + adError.getErrorMsg());
                            AdEventLogger.logEvent(context, posId, sdkId, "", adError.getErrorCode() + "" + adError.getErrorMsg(), requestId, loadTime + "" + sdkId + "" + (new Date().getTime() - startLoadTime.getTime()));
                            return;
                        }
                    }
                    // Reached on the fallback branch and on failures after slot 0 was already set,
                    // so these errors are logged but never passed to onAdFail.
                    AdEventLogger.logEvent(context, posId, sdkId, "", adError.getErrorCode() + "" + adError.getErrorMsg(), requestId, loadTime + "" + sdkId + "" + (new Date().getTime() - startLoadTime.getTime()));
                }

                @Override
                public void onShow() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onShow");
                }

                @Override
                public void onVideoCached() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onVideoCached");
                    // Wraps the last loadedAds entry in a new Ad and hands that same Ad to the
                    // caller for showAd; with autoShow the ad was already shown in onAdLoaded.
                    if (!autoShow) {
                        cacheLastLoadedAd();
                        listener.onRewardVideoCached(cachedAds.get(cachedAds.size() - 1));
                    }
                }

                @Override
                public void onVideoComplete() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onVideoComplete");
                }
            });
            rewardVideoAD.setVolumeOn(true);
            // Appending before loadAD() puts this ad last in loadedAds by the time its own
            // onAdLoaded or onVideoCached reads the list.
            loadedAds.add(rewardVideoAD);
            rewardVideoAD.loadAD();
        } else {
            RewardVideoAD rewardVideoAD = new RewardVideoAD(context, id, new RewardVideoADListener() {
                @Override
                public void onADClick() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onADClick");
                    if (sdkId == 2 ? ExpressConfig.rewardVideoCallback : AdSlotLimits.rewardVideoCallback) {
                        listener.onAdClick();
                    }
                    if (!adEventFlags[2]) {
                        adEventFlags[2] = true;
                        AdEventLogger.logEvent(context, posId, sdkId, "", "", requestId, loadTime + "" + sdkId + "" + (new Date().getTime() - startLoadTime.getTime()));
                    }
                }

                @Override
                public void onADClose() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onADClose");
                    listener.onAdClose();
                }

                @Override
                public void onADExpose() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onADExpose");
                    if (sdkId == 2 ? ExpressConfig.rewardVideoCallback : AdSlotLimits.rewardVideoCallback) {
                        listener.onAdExposure();
                    }
                    if (!adEventFlags[0]) {
                        adEventFlags[0] = true;
                        AdEventLogger.logEvent(context, posId, sdkId, "", "", requestId, loadTime + "" + sdkId + "" + (new Date().getTime() - startLoadTime.getTime()));
                    }
                }

                @Override
                public void onADLoad() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onADLoad");
                    if (autoShow) {
                        showLastLoadedAd();
                    }
                }

                @Override
                public void onADShow() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onADShow");
                }

                @Override
                public void onError(AdError adError) {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onError_" + adError.getErrorCode() + ":" + adError.getErrorMsg());
                    if (fallback != null) {
                        if (!expressErrorHandled) {
                            expressErrorHandled = true;
                            fallback.run();
                        }
                    } else {
                        if (!adEventFlags[0]) {
                            adEventFlags[0] = true;
                            listener.onAdFail(adError.getErrorCode() + ":" + adError.getErrorMsg());
                            AdEventLogger.logEvent(context, posId, sdkId, "", adError.getErrorCode() + "" + adError.getErrorMsg(), requestId, loadTime + "" + sdkId + "" + (new Date().getTime() - startLoadTime.getTime()));
                            return;
                        }
                    }
                    AdEventLogger.logEvent(context, posId, sdkId, "", adError.getErrorCode() + "" + adError.getErrorMsg(), requestId, loadTime + "" + sdkId + "" + (new Date().getTime() - startLoadTime.getTime()));
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onReward");
                    listener.onRewardVerify();
                    if (!adEventFlags[1]) {
                        adEventFlags[1] = true;
                        AdEventLogger.logEvent(context, posId, sdkId, "", "", requestId, loadTime + "" + sdkId + "" + (new Date().getTime() - startLoadTime.getTime()));
                        AdEventLogger.logReward(context, posId, rewardId);
                    }
                }

                @Override
                public void onVideoCached() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onVideoCached");
                    if (!autoShow) {
                        cacheLastLoadedAd();
                        listener.onRewardVideoCached(cachedAds.get(cachedAds.size() - 1));
                    }
                }

                @Override
                public void onVideoComplete() {
                    Log.d("RewardVideoAd", "loadRewardVideoAd_2_onVideoComplete");
                }

            }, true);
            loadedAds.add(rewardVideoAD);
            rewardVideoAD.loadAD();
        }
    }
    /**
     * Dispatches on the runtime class of ad.ad to that SDK's show call; an Ad holding any other
     * object is ignored. The Sigmob and Ks shows depend on windAdRequest and ksPlayConfig from the
     * latest load of that SDK.
     */
    public static void showAd(Activity act, Ad ad) {
        try {
            if (ad.ad instanceof TTRewardVideoAd) {
                ((TTRewardVideoAd) ad.ad).showRewardVideoAd(act);
            } else if (ad.ad instanceof RewardVideoAD) {
                RewardVideoAD rewardVideoAD = (RewardVideoAD) ad.ad;
                // A RewardVideoAD is shown only if it has not been shown and at least 1000 ms
                // remain before its expire timestamp, measured against elapsedRealtime; otherwise
                // the call does nothing.
                if (!rewardVideoAD.hasShown() && SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
                    rewardVideoAD.showAD();
                }
            } else if (ad.ad instanceof ExpressRewardVideoAD) {
                ((ExpressRewardVideoAD) ad.ad).showAD(null);
            } else if (ad.ad instanceof RewardVideoAd) {
                ((RewardVideoAd) ad.ad).show();
            } else if (ad.ad instanceof WindRewardedVideoAd) {
                WindRewardedVideoAd windRewardedVideoAd = (WindRewardedVideoAd) ad.ad;
                // Checks the placement of the latest Sigmob request, not one stored with this Ad.
                if (windRewardedVideoAd.isReady(windAdRequest.getPlacementId())) {
                    windRewardedVideoAd.show(act, windAdRequest);
                }
            } else if (ad.ad instanceof KsRewardVideoAd) {
                ((KsRewardVideoAd) ad.ad).showRewardVideoAd(act, ksPlayConfig);
            } else if (ad.ad instanceof WNRewardVideoAd) {
                ((WNRewardVideoAd) ad.ad).showRewardVideoAd(act);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from a show call is printed, and a short toast is shown unless the
            // activity is already finishing.
            if (!act.isFinishing()) {
                Toast.makeText(act, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds an AdSlot and hands the callbacks to a ToutiaoLoadListener, which shows or caches the
     * ad. rewardName and rewardAmount go into the slot. An empty or null userID sends "user123" in
     * the slot, but the listener receives userID as given and uses it for the reward report.
     */
    public static void loadToutiaoRewardVideoAd(boolean autoShow, String loadTime, String requestId, String posId, String id,
                                                AdManager.Orientation mediaType, Activity context, String rewardName, int rewardAmount, String
                                                        userID, String mediaExtra, AdManager.IRewardVideoAdLoadListener adLoadListener, AdManagerHolder
                                                        .DelayedTask fallback) {
        if (id.isEmpty()) {
            Log.d("RewardVideoAd", "");
            if (fallback != null) {
                fallback.run();
            }
            return;
        }
        Date startLoadTime = new Date();
        // ToutiaoLoadListener and ToutiaoAdInteractionListener both read this flag, so clearing it
        // here re-arms the single fallback run for this load.
        toutiaoErrorHandled = false;
        // Value passed to setOrientation: 1 for portrait and 2 for landscape, set together with
        // the activity's requested orientation.
        int orientation = 1;
        if (mediaType == AdManager.Orientation.VIDEO_HORIZONTAL) {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientation = 2;
        } else {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context.getApplicationContext());

        //创建广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setRewardName(rewardName)    //奖励的名称
                .setRewardAmount(rewardAmount)    //奖励的数量
                .setExpressViewAcceptedSize(500, 500) //期望模板广告view的size
                .setUserID(TextUtils.isEmpty(userID) ? "user123" : userID)    //用户id
                .setMediaExtra(mediaExtra)    //附加参数
                .setOrientation(orientation)    //期望视频的播放方向
                .build();

        //请求激励视频广告
        mTTAdNative.loadRewardVideoAd(adSlot, new ToutiaoLoadListener(fallback, adLoadListener, context, posId, requestId, loadTime, startLoadTime,
                autoShow, userID));
    }

    /**
     * Clicks and exposures are gated by InterstitialLimits.rewardVideoCallback. The reward is
     * reported on playCompletion: to the caller every time, and to the log once. The cached
     * callback reads cachedAds, so the Ad appended after load() must already be there when
     * onVideoDownloadSuccess fires.
     */
    public static void loadBaiduRewardVideoAd(boolean autoShow, String loadTime, String requestId, String posId, String id, AdManager.Orientation
            mediaType, Activity context, String
                                                      rewardId, AdManager.IRewardVideoAdLoadListener listener, AdManagerHolder.DelayedTask fallback) {
        if (id.isEmpty()) {
            Log.d("RewardVideoAd", "");
            if (fallback != null) {
                fallback.run();
            }
            return;
        }
        Date startLoadTime = new Date();
        baiduErrorHandled = false;
        if (mediaType == AdManager.Orientation.VIDEO_HORIZONTAL) {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        final RewardVideoAd rewardVideoAd = new RewardVideoAd(context, id, new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onAdClick() {
                Log.d("RewardVideoAd", "loadRewardVideoAd_3_onAdClick");
                if (InterstitialLimits.rewardVideoCallback) {
                    listener.onAdClick();
                }
                if (!adEventFlags[2]) {
                    adEventFlags[2] = true;
                    AdEventLogger.logEvent(context, posId, 3, "", "", requestId, loadTime + "" + (new Date().getTime() - startLoadTime.getTime()));
                }
            }

            @Override
            public void onAdClose(float v) {
                Log.d("RewardVideoAd", "loadRewardVideoAd_3_onAdClose");
                listener.onAdClose();
            }

            @Override
            public void onAdFailed(String s) {
                Log.d("RewardVideoAd", "loadRewardVideoAd_3_onAdFailed_BD:" + s);
                // Uses baiduErrorHandled, which is cleared at the start of this method, and
                // follows the same failure flow as the GDT listeners, with the Baidu message as
                // the failure text.
                if (fallback != null) {
                    if (!baiduErrorHandled) {
                        baiduErrorHandled = true;
                        fallback.run();
                    }
                } else {
                    if (!adEventFlags[0]) {
                        adEventFlags[0] = true;
                        listener.onAdFail(s + "");
                        AdEventLogger.logEvent(context, posId, 3, "", s + "", requestId, loadTime + "" + (new Date().getTime() - startLoadTime.getTime()));
                        return;
                    }
                }
                AdEventLogger.logEvent(context, posId, 3, "", s + "", requestId, loadTime + "" + (new Date().getTime() - startLoadTime.getTime()));
            }

            @Override
            public void onAdShow() {
                Log.d("RewardVideoAd", "loadRewardVideoAd_3_onAdShow");
                if (InterstitialLimits.rewardVideoCallback) {
                    listener.onAdExposure();
                }
                if (!adEventFlags[0]) {
                    adEventFlags[0] = true;
                    AdEventLogger.logEvent(context, posId, 3, "", "", requestId, loadTime + "" + (new Date().getTime() - startLoadTime.getTime()));
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                Log.d("RewardVideoAd", "loadRewardVideoAd_3_onVideoDownloadFailed");
            }

            @Override
            public void onVideoDownloadSuccess() {
                Log.d("RewardVideoAd", "loadRewardVideoAd_3_onVideoDownloadSuccess");
                if (!autoShow) {
                    // Passes the newest cachedAds entry, which is this ad's wrapper only if no
                    // other path appended an entry after it.
                    listener.onRewardVideoCached(cachedAds.get(cachedAds.size() - 1));
                }
            }

            @Override
            public void playCompletion() {
                Log.d("RewardVideoAd", "loadRewardVideoAd_3_playCompletion");
                listener.onRewardVerify();
                if (!adEventFlags[1]) {
                    adEventFlags[1] = true;
                    AdEventLogger.logEvent(context, posId, 3, "", "", requestId, loadTime + "" + (new Date().getTime() - startLoadTime.getTime()));
                    AdEventLogger.logReward(context, posId, rewardId);
                }
            }
        }, true);

        // With autoShow, show() is called directly after load() without waiting for a load
        // callback; otherwise the ad is cached for showAd.
        rewardVideoAd.load();
        if (autoShow) {
            rewardVideoAd.show();
        } else {
            Ad ad = new Ad();
            ad.ad = rewardVideoAd;
            cachedAds.add(ad);
        }

    }

    /**
     * Only type 2 gets the labelled prefix, giving "纯Playable，type=2"; every other value,
     * including 0 and 1, returns just the number, so 0 gives "0". ToutiaoLoadListener uses it for
     * its load log line.
     */
    static String describeAdType(int i) {
        if (i == 0) {
            return "" + i;
        } else if (i == 1) {
            return "" + i;
        } else if (i == 2) {
            return "纯Playable，type=" + i;
        }
        return "" + i;
    }

    /**
     * Wraps the newest loadedAds entry in a new Ad and appends it. On an empty list nothing is
     * added, so the caller's get(size - 1) then reads whatever was cached last, or throws if
     * cachedAds is empty too.
     */
    private static void cacheLastLoadedAd() {
        try {
            if (!loadedAds.isEmpty() && loadedAds.size() > 0) {
                Object o = loadedAds.get(loadedAds.size() - 1);
                Ad ad = new Ad();
                ad.ad = o;
                cachedAds.add(ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the SDK's shared WindRewardedVideoAd, so setting the listener replaces the one from any
     * earlier Sigmob load and all later callbacks go to this load's listener. The request is
     * stored in windAdRequest for later use by showAd.
     */
    public static void loadSigmobRewardVideoAd(boolean autoShow, String loadTime, String requestId, String posId, String id,
                                               AdManager.Orientation mediaType, Activity context, String rewardId, AdManager.IRewardVideoAdLoadListener
                                                       adLoadListener, AdManagerHolder.DelayedTask fallback) {
        if (id.isEmpty()) {
            Log.d("RewardVideoAd", "");
            if (fallback != null) {
                fallback.run();
            }
            return;
        }
        Date startLoadTime = new Date();
        sigmobErrorHandled = false;
        if (mediaType == AdManager.Orientation.VIDEO_HORIZONTAL) {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        //create a request of placementId/userId/options
        windAdRequest = new WindRewardAdRequest(id, rewardId, new HashMap<String, String>());
        windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {

            @Override
            public void onVideoAdLoadSuccess(String s) {
                Log.d("RewardVideoAd", "loadRewardVideoAd_4_onVideoAdLoadSuccess");
                // The ad is cached and the caller notified as soon as the load succeeds. With
                // autoShow it is shown only if isReady reports the placement ready, and an
                // IllegalArgumentException from show is printed and dropped.
                if (!autoShow) {
                    Ad ad = new Ad();
                    ad.ad = windRewardedVideoAd;
                    cachedAds.add(ad);
                    adLoadListener.onRewardVideoCached(cachedAds.get(cachedAds.size() - 1));
                }
                if (autoShow) {
                    try {
                        if (windRewardedVideoAd.isReady(windAdRequest.getPlacementId())) {
                            windRewardedVideoAd.show(context, windAdRequest);
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onVideoAdPreLoadFail(String s) {
                // A preload failure without a fallback gives the caller an empty failure message
                // and logs with no error text.
                Log.d("RewardVideoAd", "");
                if (fallback != null) {
                    if (!sigmobErrorHandled) {
                        sigmobErrorHandled = true;
                        fallback.run();
                    }
                } else {
                    if (!adEventFlags[0]) {
                        adEventFlags[0] = true;
                        adLoadListener.onAdFail("");
                        AdEventLogger.logEvent(context, posId, 4, "", "", requestId, loadTime + "" + (new Date().getTime() - startLoadTime.getTime()));
                        return;
                    }
                }
                AdEventLogger.logEvent(context, posId, 4, "", "", requestId, loadTime + "" + (new Date().getTime() - startLoadTime.getTime()));
            }

            // Preload success is treated as the exposure: it calls onAdExposure under
            // SplashLimits.rewardVideoCallback and takes slot 0. A later load failure without a
            // fallback is therefore only logged, not passed to onAdFail.
            @Override
            public void onVideoAdPreLoadSuccess(String s) {
                Log.d("RewardVideoAd", "loadRewardVideoAd_4_onVideoAdPreLoadSuccess");
                if (SplashLimits.rewardVideoCallback) {
                    adLoadListener.onAdExposure();
                }
                if (!adEventFlags[0]) {
                    adEventFlags[0] = true;
                    AdEventLogger.logEvent(context, posId, 4, "", "", requestId, loadTime + "" + (new Date().getTime() - startLoadTime.getTime()));
                }
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
                Log.d("RewardVideoAd", "loadRewardVideoAd_4_onVideoAdClosed");
                // A completed view reports only onRewardVerify and an incomplete one only
                // onAdClose, so the caller gets exactly one of the two per close.
                if (windRewardInfo.isComplete()) {
                    adLoadListener.onRewardVerify();
                    if (!adEventFlags[1]) {
                        adEventFlags[1] = true;
                        AdEventLogger.logEvent(context, posId, 4, "", "", requestId, loadTime + "" + (new Date().getTime() - startLoadTime.getTime()));
                        AdEventLogger.logReward(context, posId, rewardId);
                    }
                } else {
                    adLoadListener.onAdClose();
                }
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String s) {
                Log.d("RewardVideoAd", "loadRewardVideoAd_4_onVideoAdLoadError_" + windAdError.getErrorCode() + ":" + windAdError.getMessage());
                if (fallback != null) {
                    if (!sigmobErrorHandled) {
                        sigmobErrorHandled = true;
                        fallback.run();
                    }
                } else {
                    if (!adEventFlags[0]) {
                        adEventFlags[0] = true;
                        adLoadListener.onAdFail(windAdError.getErrorCode() + ":" + windAdError.getMessage());
                        AdEventLogger.logEvent(context, posId, 4, "", windAdError.getErrorCode() + "" + windAdError.getMessage(), requestId, loadTime
                                + "" + (new Date().getTime() - startLoadTime.getTime()));
                        return;
                    }
                }
                AdEventLogger.logEvent(context, posId, 4, "", windAdError.getErrorCode() + "" + windAdError.getMessage(), requestId, loadTime + "" + (new Date().getTime() - startLoadTime.getTime()));
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String s) {
                Log.d("RewardVideoAd", "loadRewardVideoAd_4_onVideoAdPlayError");
                // Without a fallback, every play error calls onAdFail and is logged, with no
                // adEventFlags check.
                if (fallback != null) {
                    if (!sigmobErrorHandled) {
                        sigmobErrorHandled = true;
                        fallback.run();
                    }
                } else {
                    adLoadListener.onAdFail(windAdError.getErrorCode() + ":" + windAdError.getMessage());
                    AdEventLogger.logEvent(context, posId, 4, "", windAdError.getErrorCode() + "" + windAdError.getMessage(), requestId, loadTime + "" + (new Date().getTime() - startLoadTime.getTime()));
                }
            }

            @Override
            public void onVideoAdPlayStart(String s) {
                Log.d("RewardVideoAd", "loadRewardVideoAd_4_onVideoAdPlayStart");
            }

            @Override
            public void onVideoAdPlayEnd(String s) {
                Log.d("RewardVideoAd", "loadRewardVideoAd_4_onVideoAdPlayEnd");
            }

            @Override
            public void onVideoAdClicked(String s) {
                Log.d("RewardVideoAd", "loadRewardVideoAd_4_onVideoAdClicked");
                // Clicks use the same SplashLimits.rewardVideoCallback gate as the exposure above.
                if (SplashLimits.rewardVideoCallback) {
                    adLoadListener.onAdClick();
                }
                if (!adEventFlags[2]) {
                    adEventFlags[2] = true;
                    AdEventLogger.logEvent(context, posId, 4, "", "", requestId, loadTime + "" + (new Date().getTime() - startLoadTime.getTime()));
                }
            }
        });
        windRewardedVideoAd.loadAd(context, windAdRequest);
    }
    /**
     * Builds a KsScene from the id converted by ValueUtils.getLong and passes the per-load state
     * to KsRewardVideoLoadListener, which does the showing and caching.
     */
    public static void loadKsRewardVideoAd(boolean autoShow, String loadTime, String requestId, String posId, String id,
                                           AdManager.Orientation mediaType, Activity context, String rewardId, AdManager.IRewardVideoAdLoadListener
                                                   adLoadListener, AdManagerHolder.DelayedTask fallback) {
        if (id.isEmpty()) {
            Log.d("RewardVideoAd", "");
            if (fallback != null) {
                fallback.run();
            }
            return;
        }
        Date startLoadTime = new Date();
        ksErrorHandled = false;
        if (mediaType == AdManager.Orientation.VIDEO_HORIZONTAL) {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The play config is stored statically for showAd, so a cached Ks ad uses the
            // orientation of the latest Ks load.
            ksPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(true).build();
        } else {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ksPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
        }
        KsScene scene = new KsScene.Builder(ValueUtils.getLong(id)).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsRewardVideoLoadListener(fallback, adLoadListener, context, posId, requestId,
                loadTime, startLoadTime, rewardId, autoShow));
    }
    /**
     * Loads through WNAdSdk with a fixed media extra; WnLoadListener shows or caches the ad and
     * reports the reward under userId.
     */
    public static void loadWnRewardVideoAd(boolean autoShow, String loadTime, String requestId, String posId, String id,
                                           AdManager.Orientation mediaType, Activity context, String userId, AdManager.IRewardVideoAdLoadListener
                                                   adLoadListener, AdManagerHolder.DelayedTask fallback) {
        if (id.isEmpty()) {
            Log.d("RewardVideoAd", "");
            if (fallback != null) {
                fallback.run();
            }
            return;
        }
        Date startLoadTime = new Date();
        wnErrorHandled = false;
        // Value for setOrientation: 0 for landscape, 1 for portrait, the reverse pairing of the
        // Toutiao path's 1 and 2.
        int orientation = 0;
        if (mediaType == AdManager.Orientation.VIDEO_HORIZONTAL) {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientation = 1;
        }
        WNAdSlot wnAdSlot = new WNAdSlot.Builder()
                .setSlotId(id)
                .setOrientation(orientation)
                .setUserId(userId)
                .setMediaExtra("media_extra")
                .build();
        WNAdSdk.getAdManager().loadRewardVideoAd(wnAdSlot, new WnLoadListener(fallback, adLoadListener, context, posId, requestId, loadTime,
                startLoadTime, userId, autoShow));
    }

    /**
     * Cleared by loadWnRewardVideoAd and set by WnLoadListener.onError when it runs the fallback,
     * so the fallback runs at most once per WN load.
     */
    static boolean wnErrorHandled = false;

    /**
     * Empties both ad lists only; adEventFlags, the error-handled flags, windAdRequest and
     * ksPlayConfig keep their values.
     */
    public static void clearAll() {
        loadedAds.clear();
        cachedAds.clear();
    }
}
