/*
 * Fetches per-slot ad configuration from a remote server and loads ads through a priority-ordered
 * waterfall of third-party ad SDKs. initSdks asks the server which SDKs have app keys, stores
 * those keys and on/off flags in static config classes, starts the enabled SDKs and reads saved
 * frequency limits from AdLimitStore. Each load method requests the slot's position list, and
 * parsePositionConfig turns it into an ordered List of SdkPosition while writing placement ids,
 * callback switches and limits into the same static classes. A tryNext method then walks that list
 * by index, handing the matching loader a DelayedTask that continues with the next entry. Because
 * all state is static, loads of one ad kind share the loaders' reset flags and placements.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.AdView;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTADManager;
import com.mirinor.ad_lib.net.ConfigCallback;
import com.mirinor.ad_lib.net.ConfigClient;
import com.mirinor.ad_lib.frequency.AdSlotLimits;
import com.mirinor.ad_lib.frequency.DialogLimits;
import com.mirinor.ad_lib.frequency.ExpressConfig;
import com.mirinor.ad_lib.frequency.InterstitialLimits;
import com.mirinor.ad_lib.frequency.RewardLimits;
import com.mirinor.ad_lib.frequency.SdkPosition;
import com.mirinor.ad_lib.frequency.SplashLimits;
import com.mirinor.ad_lib.frequency.ToutiaoConfig;
import com.mirinor.ad_lib.frequency.ZkLimits;
import com.mirinor.ad_lib.util.AdLimitStore;
import com.mirinor.ad_lib.util.ResponseDecoder;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.Ad;
import com.mirinor.mob.bean.NativeShowRequest;
import com.mirinor.mob.utils.AppUtils;
import com.mirinor.mob.utils.TToast;
import com.mirinor.mob.utils.ValueUtils;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.wannuosili.sdk.WNAdConfig;
import com.wannuosili.sdk.WNAdSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Static-only facade: callers never create an instance. sdkId values map to config classes as 1
 * ToutiaoConfig/TTAdSdk, 2 ExpressConfig/GDT, 3 InterstitialLimits/Baidu AdView, 4
 * SplashLimits/WindAds, 5 RewardLimits/KsAdSDK, 6 AdSlotLimits/GDT and 98 DialogLimits/WNAdSdk, as
 * the init and tryNext methods below show.
 */
public class AdManagerHolder {

    /**
     * The no-argument Handler constructor binds to the Looper of whichever thread first loads this
     * class, so that thread must have a Looper or class initialisation fails.
     */
    public static Handler handler = new Handler();

    /**
     * Delegates to BannerLoader.reset; call it when the banner container goes away so the loader's
     * static state does not outlive the screen.
     */
    public static void destroyBannerAds() {
        BannerLoader.reset();
    }

    /** 加载信息流广告 */
    public static void loadFeedAd(String adMetaId, String channel, String channelVersion,
                                  int width, Activity activity, ViewGroup container,
                                  AdManager.IFeedAdLoadListener listener) {
        // Passes height 0, which the full overload keeps as 0, so only the width is fixed by the
        // caller.
        loadFeedAd(
                adMetaId, channel, channelVersion,
                width, 0, activity, container, listener
        );
    }

    /** 加载信息流广告 */
    public static void loadFeedAd(final String posId, String channel, String channelVersion,
                                  int width, int height, Activity activity, ViewGroup container,
                                  AdManager.IFeedAdLoadListener listener) {
        // Taken before the config request so onSuccess can report how long the server round trip
        // took.
        final Date startTime = new Date();
        // A width of 0 or less falls back to 350; for example width -1 becomes 350 and width 320
        // stays 320. A non-positive height becomes 0.
        final int _width = width > 0 ? width : 350;
        final int _height = height > 0 ? height : 0;
        // The anonymous ConfigCallback gets exactly one of onFailure or onSuccess per request. The
        // path appended after the callback carries positionId, os=1, channelNum and
        // channelVersion, and the server answers with the source list for that position.
        ConfigClient.request(activity, new ConfigCallback() {
            @Override
            public void onFailure(String error) {
                // The transport error text is dropped; the listener always receives the same fixed
                // network-error message here.
                listener.onAdFail("网络错误");
            }

            @Override
            public void onSuccess(Map<String, Object> respMap) {
                // Elapsed milliseconds as a decimal string; a response 340 ms after startTime
                // gives "340". The string travels unchanged through the whole waterfall to every
                // loader.
                String loadTime = Long.toString(new Date().getTime() - startTime.getTime());
                // Only code 1 counts as success; any other code, including a missing one, goes to
                // the else branch that shows and forwards the server's msg.
                if (1 == ValueUtils.getInt(respMap.get("code"))) {
                    // The data field arrives encoded, so it must pass through ResponseDecoder
                    // before fastjson can parse it into a Map.
                    String postData = ResponseDecoder.decode(ValueUtils.getString(respMap.get("data")));
                    Map<String, Object> dataMap = JSON.parseObject(postData, Map.class);
                    // A false or absent channelStatus stops the load before any position is
                    // parsed, so none of the static placements are touched for this request.
                    if (!ValueUtils.getBoolean(dataMap.get("channelStatus"))) {
                        listener.onAdFail("无法请求到广告源");
                        return;
                    }
                    // Fresh empty list that parsePositionConfig fills as an output parameter; the
                    // clear on the next line leaves it unchanged.
                    List<SdkPosition> positions = new ArrayList<>();
                    positions.clear();
                    // Besides filling positions, this call overwrites the static feed placement,
                    // callback switch and limit of every source the server listed for the slot
                    // type.
                    parsePositionConfig("feed", activity, dataMap, positions);
                    // Empty when the server listed no sources or every entry was an empty map; the
                    // listener then fails without any SDK being asked.
                    if (positions.size() == 0) {
                        listener.onAdFail("无法请求到广告源");
                        return;
                    }
                    // Three flags shared by every feed load; resetting them here means a new feed
                    // load clears the flags of any feed load still in progress.
                    NativeAdLoader.reportedEvents = new boolean[]{false, false, false};
                    // The waterfall starts at index 0, the highest-priority (or rotated-to)
                    // source. The request id is a random UUID with its four dashes removed,
                    // leaving 32 hex characters shared by all attempts of this load.
                    tryNextFeedAd(
                            0, positions, loadTime, UUID.randomUUID().toString().replace("-", ""), posId,
                            _width, _height, activity, container, listener
                    );
                } else {
                    // The server message is shown as a toast and also forwarded, so the user sees
                    // it even if the listener ignores it.
                    TToast.show(ValueUtils.getString(respMap.get("msg")));
                    listener.onAdFail(ValueUtils.getString(respMap.get("msg")));
                }
            }
        }, new StringBuilder().append("/sets/v1/position")
                .append("?positionId=").append(posId)
                .append("&os=").append(1)
                .append("&channelNum=").append(channel)
                .append("&channelVersion=").append(channelVersion)
                .toString());
    }

    /** 加载横幅广告 */
    public static void loadBannerAd(final String posId, String channel, String channelVersion,
                                    int width, Activity activity, ViewGroup container,
                                    AdManager.IBannerAdLoadListener listener) {
        // Same request-and-waterfall flow as loadFeedAd, but for banners; there is no height
        // parameter.
        final Date startTime = new Date();
        // Banner width also defaults to 350 when the caller passes 0 or a negative value.
        final int _width = width > 0 ? width : 350;
        ConfigClient.request(activity, new ConfigCallback() {
            @Override
            public void onFailure(String error) {
                listener.onAdFail("网络错误");
            }

            @Override
            public void onSuccess(Map<String, Object> respMap) {     String loadTime = Long.toString(new Date().getTime() - startTime.getTime());
                if (1 == ValueUtils.getInt(respMap.get("code"))) {
                    String postData = ResponseDecoder.decode(ValueUtils.getString(respMap.get("data")));
                    Map<String, Object> dataMap = JSON.parseObject(postData, Map.class);
                    if (!ValueUtils.getBoolean(dataMap.get("channelStatus"))) {
                        listener.onAdFail("无法请求到广告源");
                        return;
                    }
                    List<SdkPosition> positions = new ArrayList<>();
                    positions.clear();
                    // Using "banner" selects the banner branches of parsePositionConfig, so only
                    // bannerPlacement, bannerCallback and the banner limit are updated.
                    parsePositionConfig("banner", activity, dataMap, positions);
                    if (positions.size() == 0) {
                        listener.onAdFail("无法请求到广告源");
                        return;
                    }
                    // Resets BannerLoader's shared three-flag array before the first banner
                    // attempt of this load.
                    BannerLoader.reportedEvents = new boolean[]{false, false, false};
                    // Unlike feed, there is no height, and the request id is generated inline
                    // rather than kept in a local.
                    tryNextBannerAd(
                        0, positions, loadTime, UUID.randomUUID().toString().replace("-", ""), posId,
                        _width, activity, container, listener
                    );
                } else {
                    TToast.show(ValueUtils.getString(respMap.get("msg")));
                    listener.onAdFail(ValueUtils.getString(respMap.get("msg")));
                }
            }
        }, new StringBuilder().append("/sets/v1/position")
                .append("?positionId=").append(posId)
                .append("&os=").append(1)
                .append("&channelNum=").append(channel)
                .append("&channelVersion=").append(channelVersion)
                .toString());
    }

    /** 加载播放视频广告 */
    public static void loadDrawFeedAd(final String posId, String channel, String channelVersion,
                                      int width, Activity activity, ViewGroup container,
                                      AdManager.IDrawFeedAdLoadListener listener) {
        // No default is applied to width here: a 0 or negative width reaches DrawFeedLoader
        // unchanged.
        final Date startTime = new Date();
        ConfigClient.request(activity, new ConfigCallback() {
            @Override
            public void onFailure(String error) {
                listener.onAdFail("网络错误");
            }

            @Override
            public void onSuccess(Map<String, Object> respMap) {
                String loadTime = Long.toString(new Date().getTime() - startTime.getTime());
                if (1 == ValueUtils.getInt(respMap.get("code"))) {
                    String postData = ResponseDecoder.decode(ValueUtils.getString(respMap.get("data")));
                    Map<String, Object> dataMap = JSON.parseObject(postData, Map.class);
                    if (!ValueUtils.getBoolean(dataMap.get("channelStatus"))) {
                        listener.onAdFail("无法请求到广告源");
                        return;
                    }
                    List<SdkPosition> positions = new ArrayList<>();
                    positions.clear();
                    // "draw" matches draw branches only for sdkId 1, 2, 5 and 6, so those are the
                    // only sources whose draw settings get written.
                    parsePositionConfig("draw", activity, dataMap, positions);
                    if (positions.size() == 0) {
                        listener.onAdFail("无法请求到广告源");
                        return;
                    }
                    // Clears DrawFeedLoader's shared flags; a draw load still running elsewhere
                    // sees them reset too.
                    DrawFeedLoader.reportedEvents = new boolean[]{false, false, false};
                    String requestId = UUID.randomUUID().toString().replace("-", "");
                    // Note the argument order: tryNextDrawAd takes width before requestId, unlike
                    // the other tryNext methods.
                    tryNextDrawAd(
                            0, positions, loadTime, width, requestId, posId,
                            activity, container, listener
                    );
                } else {
                    TToast.show(ValueUtils.getString(respMap.get("msg")));
                    listener.onAdFail(ValueUtils.getString(respMap.get("msg")));
                }
            }
        }, new StringBuilder().append("/sets/v1/position")
                .append("?positionId=").append(posId)
                .append("&os=").append(1)
                .append("&channelNum=").append(channel)
                .append("&channelVersion=").append(channelVersion)
                .toString());
    }

    /** 加载插屏视频广告 */
    public static void loadInteractionAd(final String posId, String channel, String channelVersion,
                                         int width, Activity activity, final AdManager.IInteractionAdLoadListener listener) {
        final Date startTime = new Date();
        // Interstitial width falls back to 450 rather than 350; width 0 becomes 450.
        final int _width = width > 0 ? width : 450;
        ConfigClient.request(activity, new ConfigCallback() {
            @Override
            public void onFailure(String error) {
                listener.onAdFail("网络错误");
            }

            @Override
            public void onSuccess(Map<String, Object> respMap) {
                String loadTime = Long.toString(new Date().getTime() - startTime.getTime());
                if (1 == ValueUtils.getInt(respMap.get("code"))) {
                    String postData = ResponseDecoder.decode(ValueUtils.getString(respMap.get("data")));
                    Map<String, Object> dataMap = JSON.parseObject(postData, Map.class);
                    if (!ValueUtils.getBoolean(dataMap.get("channelStatus"))) {
                        listener.onAdFail("无法请求到广告源");
                        return;
                    }
                    List<SdkPosition> positions = new ArrayList<>();
                    positions.clear();
                    // Only sdkId 1, 2, 3 and 6 have "interaction" branches, so only those can have
                    // a placement set for this slot.
                    parsePositionConfig("interaction", activity, dataMap, positions);
                    if (positions.size() == 0) {
                        listener.onAdFail("无法请求到广告源");
                        return;
                    }
                    // InteractionAdLoader names its shared flag array reportedFlags; it is reset
                    // to three false values before the waterfall starts.
                    InteractionAdLoader.reportedFlags = new boolean[]{false, false, false};
                    String requestId = UUID.randomUUID().toString().replace("-", "");
                    tryNextInteractionAd(
                        0, positions, loadTime, requestId, posId,
                        _width, activity, listener
                    );
                } else {
                    TToast.show(ValueUtils.getString(respMap.get("msg")));
                    listener.onAdFail(ValueUtils.getString(respMap.get("msg")));
                }
            }
        }, new StringBuilder().append("/sets/v1/position")
                .append("?positionId=").append(posId)
                .append("&os=").append(1)
                .append("&channelNum=").append(channel)
                .append("&channelVersion=").append(channelVersion)
                .toString());
    }

    /** 加载原生广告 */
    public static void loadNativeAd(final String posId, String channel, String channelVersion,
                                    int width, Activity activity, final AdManager.INativeAdLoadListener listener) {
        // Width is forwarded as given, with no default, to NativeLoader.
        final Date startTime = new Date();
        ConfigClient.request(activity, new ConfigCallback() {
            @Override
            public void onFailure(String error) {
                listener.onAdFail("网络错误");
            }

            @Override
            public void onSuccess(Map<String, Object> respMap) {
                String loadTime = Long.toString(new Date().getTime() - startTime.getTime());
                if (1 == ValueUtils.getInt(respMap.get("code"))) {
                    String postData = ResponseDecoder.decode(ValueUtils.getString(respMap.get("data")));
                    Map<String, Object> dataMap = JSON.parseObject(postData, Map.class);
                    if (!ValueUtils.getBoolean(dataMap.get("channelStatus"))) {
                        listener.onAdFail("无法请求到广告源");
                        return;
                    }
                    List<SdkPosition> positions = new ArrayList<>();
                    positions.clear();
                    // "native" has branches only for sdkId 2 and 6, matching the two sources
                    // tryNextNativeAd can use.
                    parsePositionConfig("native", activity, dataMap, positions);
                    if (positions.size() == 0) {
                        listener.onAdFail("无法请求到广告源");
                        return;
                    }
                    // Resets NativeLoader's shared three-flag array for this native load.
                    NativeLoader.reportedEvents = new boolean[]{false, false, false};
                    String requestId = UUID.randomUUID().toString().replace("-", "");
                    tryNextNativeAd(
                        0, positions, loadTime, requestId, posId,
                        width, activity, listener
                    );
                } else {
                    TToast.show(ValueUtils.getString(respMap.get("msg")));
                    listener.onAdFail(ValueUtils.getString(respMap.get("msg")));
                }
            }
        }, new StringBuilder().append("/sets/v1/position")
                .append("?positionId=").append(posId)
                .append("&os=").append(1)
                .append("&channelNum=").append(channel)
                .append("&channelVersion=").append(channelVersion)
                .toString());
    }

    /** 展示原生广告 */
    public static void showNativeAd(Activity activity, NativeUnifiedADData nativeUnifiedADData,
                                    NativeShowRequest nativeShowRequest,
                                    NativeAdContainer nativeAdContainer, View videoPreview,
                                    MediaView videoView, boolean videoOption,
                                    AdManager.INativeAdShowListener listener) {
        // Pure delegation; showing a loaded ad needs no server round trip, unlike the load
        // methods.
        NativeLoader.showNativeAd(activity, nativeUnifiedADData, nativeShowRequest, nativeAdContainer, videoPreview, videoView, videoOption, listener);
    }

    /** 加载开屏广告 */
    public static void loadSplashAd(String adMetaId, String channel, String channelVersion, Activity activity, ViewGroup container, AdManager.ISplashAdLoadListener splashListener) {
        // Convenience form with no custom skip view, skip time 0 and cached false.
        loadSplashAd(adMetaId, channel, channelVersion, activity, container, null, 0, false, splashListener);
    }

    /** 加载全屏视频广告 */
    public static void loadFullScreenVideoAd(final String posId, String channel, String channelVersion,
                                             final AdManager.Orientation orientation, Activity activity,
                                             final AdManager.IFullScreenVideoAdLoadListener listener) {
        final Date startTime = new Date();
        ConfigClient.request(activity, new ConfigCallback() {
            @Override
            public void onFailure(String error) {
                listener.onAdFail("网络错误");
            }

            @Override
            public void onSuccess(Map<String, Object> respMap) {
                String loadTime = Long.toString(new Date().getTime() - startTime.getTime());
                if (1 == ValueUtils.getInt(respMap.get("code"))) {
                    String postData = ResponseDecoder.decode(ValueUtils.getString(respMap.get("data")));
                    Map<String, Object> dataMap = JSON.parseObject(postData, Map.class);
                    if (!ValueUtils.getBoolean(dataMap.get("channelStatus"))) {
                        listener.onAdFail("无法请求到广告源");
                        return;
                    }
                    List<SdkPosition> positions = new ArrayList<>();
                    positions.clear();
                    // "fullScreenVideo" branches exist for sdkId 1, 2, 4, 5 and 6; the tryNext
                    // method for this slot handles the same five.
                    parsePositionConfig("fullScreenVideo", activity, dataMap, positions);
                    if (positions.size() == 0) {
                        listener.onAdFail("无法请求到广告源");
                        return;
                    }
                    // Resets FullScreenVideoLoader's shared flags before the first full-screen
                    // attempt.
                    FullScreenVideoLoader.reportedEvents = new boolean[]{false, false, false};
                    String requestId = UUID.randomUUID().toString().replace("-", "");
                    tryNextFullScreenVideoAd(
                        0, positions, loadTime, requestId, posId,
                        orientation, activity, listener
                    );
                } else {
                    TToast.show(ValueUtils.getString(respMap.get("msg")));
                    listener.onAdFail(ValueUtils.getString(respMap.get("msg")));
                }
            }
        }, new StringBuilder().append("/sets/v1/position")
                .append("?positionId=").append(posId)
                .append("&os=").append(1)
                .append("&channelNum=").append(channel)
                .append("&channelVersion=").append(channelVersion)
                .toString());
    }

    /** 加载激励视频广告 */
    public static void loadRewardVideoAd(final boolean ssv, final String posId, String channel,
                                         String channelVersion, final String s2s,
                                         final AdManager.Orientation orientation, Activity activity,
                                         final AdManager.IRewardVideoAdLoadListener listener) {
        final Date startTime = new Date();
        // Fixed reward name, amount 3 and extra string; the caller cannot change them, and all
        // three are passed down the waterfall unchanged.
        final String rewardName = "金币";
        final int rewardAmount = 3;
        final String mediaExtra = "media_extra";
        ConfigClient.request(activity, new ConfigCallback() {
            @Override
            public void onFailure(String error) {
                listener.onAdFail("网络错误");
            }

            @Override
            public void onSuccess(Map<String, Object> respMap) {
                String loadTime = Long.toString(new Date().getTime() - startTime.getTime());
                if (1 == ValueUtils.getInt(respMap.get("code"))) {
                    String postData = ResponseDecoder.decode(ValueUtils.getString(respMap.get("data")));
                    Map<String, Object> dataMap = JSON.parseObject(postData, Map.class);
                    if (!ValueUtils.getBoolean(dataMap.get("channelStatus"))) {
                        listener.onAdFail("无法请求到广告源");
                        return;
                    }
                    List<SdkPosition> positions = new ArrayList<>();
                    positions.clear();
                    // "rewardVideo" is the only slot type with a branch for sdkId 98, so it is the
                    // only load that can use DialogLimits.
                    parsePositionConfig("rewardVideo", activity, dataMap, positions);
                    if (positions.size() == 0) {
                        listener.onAdFail("无法请求到广告源");
                        return;
                    }
                    // RewardVideoLoader keeps its three shared flags in adEventFlags; they are
                    // reset per load.
                    RewardVideoLoader.adEventFlags = new boolean[]{false, false, false};
                    String requestId = UUID.randomUUID().toString().replace("-", "");
                    // ssv and s2s come straight from the caller and travel with every attempt in
                    // the chain.
                    tryNextRewardVideoAd(
                        ssv, 0, positions, loadTime, requestId, posId,
                        orientation, activity, rewardName, rewardAmount, s2s, mediaExtra, listener
                    );
                } else {
                    TToast.show(ValueUtils.getString(respMap.get("msg")));
                    listener.onAdFail(ValueUtils.getString(respMap.get("msg")));
                }
            }
        }, new StringBuilder().append("/sets/v1/position")
                .append("?positionId=").append(posId)
                .append("&os=").append(1)
                .append("&channelNum=").append(channel)
                .append("&channelVersion=").append(channelVersion)
                .toString());
    }

    /** 展示激励视频广告 */
    public static void showRewardVideoAd(Activity activity, Ad ad) {
        // Delegates to RewardVideoLoader; the Ad passed in is expected to come from a completed
        // reward video load.
        RewardVideoLoader.showAd(activity, ad);
    }

    public static void destroyFeedAds() {
        // Delegates to NativeAdLoader, the loader the feed waterfall uses, not NativeLoader.
        NativeAdLoader.destroyNativeViews();
    }

    /**
     * Shared by every splash load: loadSplashAd clears it at its start, and the 12-second timer
     * there treats any true entry as proof the load did not time out.
     */
    public static List<Boolean> splashTimeoutFlags = new ArrayList<>();

    public static void releaseInteractionAd() {
        // Hands release to InteractionAdLoader, whose static state holds the interstitial ads.
        InteractionAdLoader.releaseAds();
    }

    public static void releaseNativeAd() {
        // Releases whatever NativeLoader keeps from native loads.
        NativeLoader.release();
    }

    public static void clearRewardVideoAd() {
        // Clears all reward video state kept by RewardVideoLoader.
        RewardVideoLoader.clearAll();
    }

    /**
     * Two parts: an asynchronous init request that sets app keys and enabled flags and then starts
     * SDKs, followed by synchronous reads of saved limits. The limit reads sit outside the
     * callback, so they run right after the request call without waiting for its answer.
     */
    public static void initSdks(Context context, String appKey) {
        // ConfigClient must be initialised with the context before its first request, so this line
        // has to stay ahead of request.
        ConfigClient.init(context);
        ConfigClient.request(context, new ConfigCallback() {
            @Override
            public void onFailure(String message) {
                // Failures are only logged and toasted; no SDK starts and every enabled flag keeps
                // its previous value.
                Log.e("AdManagerHolder", new StringBuilder().append("init_onFailure_").append(message).toString());
                TToast.show(message);
            }

            @Override
            public void onSuccess(Map<String, Object> respMap) {
                // Code 1 means success, as in the load methods; the data field needs the same
                // ResponseDecoder step before parsing.
                if (1 == ValueUtils.getInt(respMap.get("code"))) {
                    String postData = ResponseDecoder.decode(ValueUtils.getString(respMap.get("data")));
                    Map<String, Object> map = JSON.parseObject(postData, Map.class);
                    // The server can answer success but with init false; then no keys are read and
                    // no SDK is started.
                    if (ValueUtils.getBoolean(map.get("init"))) {
                        // A missing thirdIdMap becomes an empty HashMap, so the lookups below read
                        // nothing rather than failing on a null map.
                        Map<String, String> thirdIdMap = ValueUtils.getValue(map.get("thirdIdMap"), new HashMap<>());
                        // Keys are the sdkId numbers as strings, so entry "1" fills ToutiaoConfig,
                        // "2" ExpressConfig and so on up to "98" DialogLimits and "99" ZkLimits.
                        // String.valueOf turns the int into the map key.
                        ToutiaoConfig.appKey = ValueUtils.getString(thirdIdMap.get(String.valueOf(1)));
                        ExpressConfig.appKey = ValueUtils.getString(thirdIdMap.get(String.valueOf(2)));
                        InterstitialLimits.appKey = ValueUtils.getString(thirdIdMap.get(String.valueOf(3)));
                        SplashLimits.appKey = ValueUtils.getString(thirdIdMap.get(String.valueOf(4)));
                        RewardLimits.appId = ValueUtils.getString(thirdIdMap.get(String.valueOf(5)));
                        AdSlotLimits.appKey = ValueUtils.getString(thirdIdMap.get(String.valueOf(6)));
                        DialogLimits.appKey = ValueUtils.getString(thirdIdMap.get(String.valueOf(98)));
                        ZkLimits.appKey = ValueUtils.getString(thirdIdMap.get(String.valueOf(99)));
                        // A source counts as enabled exactly when its key is non-empty; for
                        // example an absent "4" entry leaves SplashLimits disabled, and tryNext
                        // then skips sdkId 4 for all slots.
                        ToutiaoConfig.enabled = !ToutiaoConfig.appKey.isEmpty();
                        ExpressConfig.enabled = !ExpressConfig.appKey.isEmpty();
                        InterstitialLimits.enabled = !InterstitialLimits.appKey.isEmpty();
                        SplashLimits.enabled = !SplashLimits.appKey.isEmpty();
                        RewardLimits.enabled = !RewardLimits.appId.isEmpty();
                        AdSlotLimits.enabled = !AdSlotLimits.appKey.isEmpty();
                        DialogLimits.enabled = !DialogLimits.appKey.isEmpty();
                        ZkLimits.enabled = !ZkLimits.appKey.isEmpty();
                        // Runs only after all eight keys and flags are set, because initAdSdks
                        // reads the flags and the init helpers read the keys.
                        initAdSdks(context);
                    }
                } else {
                    Log.e("AdManagerHolder", new StringBuilder().append("init_onResponse_").append(ValueUtils.getString(respMap.get("msg"))).toString());
                    TToast.show(ValueUtils.getString(respMap.get("msg")));
                }
            }
        }, new StringBuilder().append("/sets/init")
                .append("?appId=").append(appKey).toString());
        // Each limit field receives a string from AdLimitStore that tryNext later splits on "_"
        // and whose second field it reads; these reads fill the fields used before any load.
        ToutiaoConfig.splashLimit = AdLimitStore.getCsjSplashLimit(context);
        ExpressConfig.splashLimit = AdLimitStore.getGdtSplashLimit(context);
        InterstitialLimits.splashLimit = AdLimitStore.getBdSplashLimit(context);
        SplashLimits.splashLimit = AdLimitStore.getSigMobSplashLimit(context);
        RewardLimits.splashLimit = AdLimitStore.getKsSplashLimit(context);
        AdSlotLimits.splashLimit = AdLimitStore.getGdt2SplashLimit(context);
        ZkLimits.splashLimit = AdLimitStore.getZkSplashLimit(context);
        // Interstitial limits exist for sources 1, 2, 3, 6 and the ZkLimits class; SplashLimits
        // and RewardLimits get none here.
        ToutiaoConfig.interactionLimit = AdLimitStore.getCsjInteractionLimit(context);
        ExpressConfig.interactionLimit = AdLimitStore.getGdtInteractionLimit(context);
        InterstitialLimits.interactionLimit = AdLimitStore.getBdInteractionLimit(context);
        AdSlotLimits.interactionLimit = AdLimitStore.getGdt2InteractionLimit(context);
        ZkLimits.interactionLimit = AdLimitStore.getZkInteractionLimit(context);
        // Banner limits are loaded for sources 1, 2, 3 and 6, matching the sources tryNextBannerAd
        // checks.
        ToutiaoConfig.bannerLimit = AdLimitStore.getCsjBannerLimit(context);
        ExpressConfig.bannerLimit = AdLimitStore.getGdtBannerLimit(context);
        InterstitialLimits.bannerLimit = AdLimitStore.getBdBannerLimit(context);
        AdSlotLimits.bannerLimit = AdLimitStore.getGdt2BannerLimit(context);
        // Feed limits come from the store's "native" getters, and the separate nativeLimit fields
        // further down come from the "native2" getters.
        ToutiaoConfig.feedLimit = AdLimitStore.getCsjNativeLimit(context);
        ExpressConfig.feedLimit = AdLimitStore.getGdtNativeLimit(context);
        InterstitialLimits.feedLimit = AdLimitStore.getBdNativeLimit(context);
        RewardLimits.feedLimit = AdLimitStore.getKsNativeLimit(context);
        AdSlotLimits.feedLimit = AdLimitStore.getGdt2NativeLimit(context);
        // RewardLimits.fullScreenLimit is set in this reward group and
        // RewardLimits.rewardVideoLimit in the full-screen group below; each still receives its
        // matching store getter.
        ToutiaoConfig.rewardVideoLimit = AdLimitStore.getCsjRewardVideoLimit(context);
        ExpressConfig.rewardVideoLimit = AdLimitStore.getGdtRewardVideoLimit(context);
        InterstitialLimits.rewardVideoLimit = AdLimitStore.getBdRewardVideoLimit(context);
        AdSlotLimits.rewardVideoLimit = AdLimitStore.getGdt2RewardVideoLimit(context);
        SplashLimits.rewardVideoLimit = AdLimitStore.getSigMobRewardVideoLimit(context);
        RewardLimits.fullScreenLimit = AdLimitStore.getKsFullScreenVideoLimit(context);
        DialogLimits.rewardVideoLimit = AdLimitStore.getYlbRewardVideoLimit(context);
        ZkLimits.rewardVideoLimit = AdLimitStore.getZkRewardVideoLimit(context);
        ToutiaoConfig.fullScreenLimit = AdLimitStore.getCsjFullScreenVideoLimit(context);
        ExpressConfig.fullScreenLimit = AdLimitStore.getGdtFullScreenVideoLimit(context);
        SplashLimits.fullScreenLimit = AdLimitStore.getSigMobFullScreenVideoLimit(context);
        RewardLimits.rewardVideoLimit = AdLimitStore.getKsRewardVideoLimit(context);
        AdSlotLimits.fullScreenLimit = AdLimitStore.getGdt2FullScreenVideoLimit(context);
        // Draw limits are read for sources 1, 2, 5 and 6, the same set tryNextDrawAd can use.
        ToutiaoConfig.drawLimit = AdLimitStore.getCsjDrawFeedLimit(context);
        ExpressConfig.drawLimit = AdLimitStore.getGdtDrawFeedLimit(context);
        RewardLimits.drawLimit = AdLimitStore.getKsDrawFeedLimit(context);
        AdSlotLimits.drawLimit = AdLimitStore.getGdt2DrawFeedLimit(context);
        // Only ExpressConfig and AdSlotLimits get a nativeLimit, since only sdkId 2 and 6 serve
        // the native slot.
        ExpressConfig.nativeLimit = AdLimitStore.getGdtNative2Limit(context);
        AdSlotLimits.nativeLimit = AdLimitStore.getGdt2Native2Limit(context);
    }

    /**
     * Only enabled providers are initialized. The initGdt step runs when either ExpressConfig or
     * AdSlotLimits is enabled, and uses ExpressConfig.appKey, or AdSlotLimits.appKey when only that
     * one is set. ZkLimits gets a key and a flag but no init here.
     */
    private static void initAdSdks(Context context) {
        if (ToutiaoConfig.enabled) {
            initTouTiao(context);
        }
        if (ExpressConfig.enabled || AdSlotLimits.enabled) {
            initGdt(context);
        }
        if (InterstitialLimits.enabled) {
            initBaidu(context);
        }
        if (SplashLimits.enabled) {
            initSigmob(context);
        }
        if (RewardLimits.enabled) {
            initKuaishou(context);
        }
        if (DialogLimits.enabled) {
            initWannuo(context);
        }
    }

    /**
     * Starts TTAdSdk with ToutiaoConfig.appKey and the app's display name, with debug off and
     * multi-process support off.
     */
    private static void initTouTiao(Context context) {
        // The name is looked up from the context at init time rather than passed in by the caller.
        String appName = AppUtils.getAppName(context);
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(ToutiaoConfig.appKey)
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .build());
    }

    private static void initGdt(Context context) {
        GDTADManager.getInstance().initWith(context, ExpressConfig.enabled ? ExpressConfig.appKey : AdSlotLimits.appKey);
    }

    private static void initBaidu(Context context) {
        // AdView.setAppSid only registers the app id with the context; nothing else is configured
        // for this SDK.
        AdView.setAppSid(context, InterstitialLimits.appKey);
    }

    private static void initKuaishou(Context context) {
        // Starts KsAdSDK with RewardLimits.appId, an empty app name, notifications shown and debug
        // off.
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(RewardLimits.appId)
                .appName("")
                .showNotification(true)
                .debug(false)
                .build());
    }

    /**
     * SplashLimits.appKey holds two values joined by "_", and this method splits them into the app
     * id and app key WindAds expects.
     */
    private static void initSigmob(Context context) {
        WindAds ads = WindAds.sharedAds();
        // split keeps only the parts it finds; a key "a_b" gives ["a", "b"], while a key with no
        // "_" gives a single part.
        String[] idKey = SplashLimits.appKey.split("_");
        String appId = "";
        String appKey = "";
        // Picks index 0 as appId and index 1 as appKey and ignores any further parts; "a_b_c"
        // yields "a" and "b". With one part, appKey stays empty.
        for (int i = 0; i < idKey.length; ++i) {
            if (i == 0) {
                appId = idKey[i];
            }
            if (i == 1) {
                appKey = idKey[i];
            }
        }
        // WindAds.sharedAds returns a shared instance, and startWithOptions starts it with the
        // pair parsed above.
        ads.startWithOptions(context, new WindAdOptions(appId, appKey));
    }

    private static void initWannuo(Context context) {
        // Starts WNAdSdk with DialogLimits.appKey as app id, debug off and the given context.
        WNAdSdk.initialize(new WNAdConfig.Builder()
                .setAppId(DialogLimits.appKey)
                .setDebug(false)
                .setContext(context)
                .build());
    }

    /**
     * Two jobs in one pass: for each entry in positionSetList it writes the slot's callback
     * switch, placement id and limit into the static class for that sdkId, and it builds the
     * ordered list of sources to try. Only sdkId/slot pairs with a case below are written; a
     * source listed for an unsupported slot still enters the list but keeps whatever placement
     * earlier loads left, often empty.
     */
    private static void parsePositionConfig(final String adSlotType, Activity activity, Map<String, Object> dataMap,
                                            List<SdkPosition> positions) {
        // Every usable entry, before ordering; positions receives the final order at the end.
        List<SdkPosition> setPositions = new ArrayList<>();
        // A missing or malformed positionSetList falls back to an empty list, leaving positions
        // empty and making the caller fail.
        List<Map<String, Object>> positionSetList =
                ValueUtils.getValue(
                        dataMap.get("positionSetList"),
                        new ArrayList<Map<String, Object>>()
                );
        for (int i = 0; i < positionSetList.size(); ++i) {
            Map<String, Object> sdkPos = positionSetList.get(i);
            // Read before the size check, so the switch below runs even for an empty map.
            int sdkId = ValueUtils.getInt(sdkPos.get("sdkId"));
            // An empty map contributes no SdkPosition, so it is never tried even though the switch
            // may still run for its sdkId.
            if (sdkPos.size() > 0) {
                // callbackPriority orders the waterfall, and rewardType defaults to 1 when absent;
                // only the GDT reward loaders read it later.
                setPositions.add(new SdkPosition(
                        sdkId,
                        ValueUtils.getInt(sdkPos.get("callbackPriority")),
                        ValueUtils.getInt(sdkPos.get("rewardType"), 1)
                ));
            }
            // Each case writes three settings: the callbackSwitch flag, the positionId string used
            // as the SDK placement, and a limit applied through the class's apply method with the
            // fourth argument false.
            switch (sdkId) {
                case 1: {
                    switch (adSlotType) {
                        case "splash": {
                            ToutiaoConfig.splashCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            ToutiaoConfig.splashPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            // period is scaled by 1000 before being passed, so a period of 60
                            // becomes 60000L; a missing period gives 0L.
                            ToutiaoConfig.applySplashLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "interaction": {
                            ToutiaoConfig.interactionCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            ToutiaoConfig.interactionPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            ToutiaoConfig.applyInterstitialLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "banner": {
                            ToutiaoConfig.bannerCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            ToutiaoConfig.bannerPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            ToutiaoConfig.applyBannerLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "feed": {
                            ToutiaoConfig.feedCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            ToutiaoConfig.feedPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            ToutiaoConfig.applyFeedLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "rewardVideo": {
                            ToutiaoConfig.rewardVideoCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            ToutiaoConfig.rewardVideoPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            ToutiaoConfig.applyRewardVideoLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "fullScreenVideo": {
                            ToutiaoConfig.fullScreenCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            ToutiaoConfig.fullScreenPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            ToutiaoConfig.applyFullScreenVideoLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "draw": {
                            ToutiaoConfig.drawCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            ToutiaoConfig.drawPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            ToutiaoConfig.applyDrawLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                    }
                }
                break;
                // sdkId 2 is the only source besides 6 with a "native" branch, and its
                // "fullScreenVideo" branch writes interactionCallback rather than a full-screen
                // callback field.
                case 2: {
                    switch (adSlotType) {
                        case "splash": {
                            ExpressConfig.splashCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            ExpressConfig.splashPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            ExpressConfig.applySplashLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "interaction": {
                            ExpressConfig.interactionCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            ExpressConfig.interactionPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            ExpressConfig.applyInterstitialLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "banner": {
                            ExpressConfig.bannerCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            ExpressConfig.bannerPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            ExpressConfig.applyBannerLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "feed": {
                            ExpressConfig.feedCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            ExpressConfig.feedPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            ExpressConfig.applyFeedLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "rewardVideo": {
                            ExpressConfig.rewardVideoCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            ExpressConfig.rewardVideoPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            ExpressConfig.applyRewardVideoLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "fullScreenVideo": {
                            ExpressConfig.interactionCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            ExpressConfig.fullScreenPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            ExpressConfig.applyFullScreenVideoLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "draw": {
                            ExpressConfig.drawCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            ExpressConfig.drawPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            ExpressConfig.applyDrawLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "native": {
                            ExpressConfig.nativeCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            ExpressConfig.nativePlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            ExpressConfig.applyNativeLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                    }
                }
                break;
                // sdkId 3 covers splash, interaction, banner, feed and reward video; it has no
                // full-screen, draw or native branches.
                case 3: {
                    switch (adSlotType) {
                        case "splash": {
                            InterstitialLimits.splashCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            InterstitialLimits.splashPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            InterstitialLimits.applySplashLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "interaction": {
                            InterstitialLimits.interactionCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            InterstitialLimits.interactionPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            InterstitialLimits.applyInterstitialLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "banner": {
                            InterstitialLimits.bannerCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            InterstitialLimits.bannerPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            InterstitialLimits.applyBannerLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "feed": {
                            InterstitialLimits.feedCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            InterstitialLimits.feedPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            InterstitialLimits.applyFeedLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "rewardVideo": {
                            InterstitialLimits.rewardVideoCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            InterstitialLimits.rewardVideoPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            InterstitialLimits.applyRewardVideoLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                    }
                }
                break;
                // sdkId 4 has only splash, reward video and full-screen branches.
                case 4: {
                    switch (adSlotType) {
                        case "splash": {
                            SplashLimits.splashCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            SplashLimits.splashPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            SplashLimits.applySplashLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "rewardVideo": {
                            SplashLimits.rewardVideoCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            SplashLimits.rewardVideoPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            SplashLimits.applyRewardVideoLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "fullScreenVideo": {
                            SplashLimits.fullScreenCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            SplashLimits.fullScreenPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            SplashLimits.applyFullScreenVideoLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                    }
                }
                break;
                // sdkId 5 covers splash, feed, reward video, full screen and draw, but not
                // interaction or banner.
                case 5: {
                    switch (adSlotType) {
                        case "splash": {
                            RewardLimits.splashCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            RewardLimits.splashPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            RewardLimits.applySplashLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "feed": {
                            RewardLimits.feedCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            RewardLimits.feedPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            RewardLimits.applyFeedLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "rewardVideo": {
                            RewardLimits.rewardVideoCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            RewardLimits.rewardVideoPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            RewardLimits.applyRewardVideoLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "fullScreenVideo": {
                            RewardLimits.fullScreenCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            RewardLimits.fullScreenPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            RewardLimits.applyFullScreenVideoLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "draw": {
                            RewardLimits.drawCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            RewardLimits.drawPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            RewardLimits.applyDrawLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                    }
                }
                break;
                // sdkId 6 mirrors sdkId 2, including the native branch and writing
                // interactionCallback in its full-screen branch.
                case 6: {
                    switch (adSlotType) {
                        case "splash": {
                            AdSlotLimits.splashCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            AdSlotLimits.splashPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            AdSlotLimits.applySplashLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "interaction": {
                            AdSlotLimits.interactionCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            AdSlotLimits.interactionPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            AdSlotLimits.applyInterstitialLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "banner": {
                            AdSlotLimits.bannerCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            AdSlotLimits.bannerPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            AdSlotLimits.applyBannerLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "feed": {
                            AdSlotLimits.feedCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            AdSlotLimits.feedPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            AdSlotLimits.applyFeedLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "rewardVideo": {
                            AdSlotLimits.rewardVideoCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            AdSlotLimits.rewardVideoPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            AdSlotLimits.applyRewardVideoLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "fullScreenVideo": {
                            AdSlotLimits.interactionCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            AdSlotLimits.fullScreenPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            AdSlotLimits.applyFullScreenVideoLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "draw": {
                            AdSlotLimits.drawCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            AdSlotLimits.drawPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            AdSlotLimits.applyDrawLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                        case "native": {
                            AdSlotLimits.nativeCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            AdSlotLimits.nativePlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            AdSlotLimits.applyNativeLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                    }
                }
                break;
                // sdkId 98 is written only for reward video; any other slot leaves DialogLimits
                // untouched.
                case 98: {
                    switch (adSlotType) {
                        case "rewardVideo": {
                            DialogLimits.rewardVideoCallback = ValueUtils.getBoolean(sdkPos.get("callbackSwitch"));
                            DialogLimits.rewardVideoPlacement = ValueUtils.getString(sdkPos.get("positionId"));
                            DialogLimits.applyRewardVideoLimit(activity, ValueUtils.getInt(sdkPos.get("limit")),
                                    ValueUtils.getLong(sdkPos.get("period"), 0L) * 1000L, false);
                        }
                        break;
                    }
                }
                break;
            }
        }
        // With no usable entries the method returns leaving positions empty, and no rotation
        // record is read or written.
        if (setPositions.size() > 0) {
            // Call type 1 is the default and means plain priority order; only 2 enables the
            // rotation below.
            int callType = ValueUtils.getInt(dataMap.get("sdkCallType"), 1);
            // Sorts by callbackPriority from highest to lowest, so priorities 5, 10 and 1 come out
            // as 10, 5, 1. Collections.sort is stable, so equal priorities keep server order.
            Collections.sort(setPositions, new Comparator<SdkPosition>() {
                @Override
                public int compare(SdkPosition o1, SdkPosition o2) {
                    return o2.callbackPriority - o1.callbackPriority;
                }
            });
            // Rotation picks the entry after the one recorded last time and saves it for next
            // time. With sorted [1/10, 2/5, 4/1] and record "splash_1_10", index 0 matches, entry
            // 2/5 is picked and "splash_2_5" saved.
            if (callType == 2) {
                // 按上次记录的广告源轮换到下一个
                String recordValue = AdLimitStore.getAdPriority(activity, adSlotType);
                boolean useDefault = true;
                if (!TextUtils.isEmpty(recordValue)) {
                    for (int i = 0; i < setPositions.size(); ++i) {
                        SdkPosition position = setPositions.get(i);
                        // Keys have the form slotType_sdkId_priority, e.g. "banner_6_3"; two
                        // entries with the same sdkId and priority produce the same key.
                        String recordKey = new StringBuilder()
                                .append(adSlotType).append("_")
                                .append(position.sdkId).append("_")
                                .append(position.callbackPriority).toString();
                        if (recordValue.equals(recordKey)) {
                            // A match on the last entry has no successor, so nothing is picked and
                            // useDefault stays true, wrapping the rotation back to the top.
                            if (i + 1 < setPositions.size()) {
                                SdkPosition sdkPosition = setPositions.get(i + 1);
                                String nextKey = new StringBuilder()
                                        .append(adSlotType).append("_")
                                        .append(sdkPosition.sdkId).append("_")
                                        .append(sdkPosition.callbackPriority)
                                        .toString();
                                AdLimitStore.setAdPriority(activity, nextKey, adSlotType);
                                // The loop does not break, so if two entries share the recorded
                                // key, each match with a successor adds another pick.
                                positions.add(sdkPosition);
                                useDefault = false;
                            }
                        }
                    }
                }
                // Covers three cases: no record yet, a record that no longer matches any entry,
                // and a match on the last entry. The first entry's key is saved, so the next call
                // picks the second; positions stays empty and the full sorted list is used this
                // time.
                if (useDefault) {
                    SdkPosition sdkPosition = setPositions.get(0);
                    String nextKey = new StringBuilder()
                            .append(adSlotType).append("_")
                            .append(sdkPosition.sdkId).append("_")
                            .append(sdkPosition.callbackPriority)
                            .toString();
                    AdLimitStore.setAdPriority(activity, nextKey, adSlotType);
                }
            }
            // positions is non-empty only when rotation picked an entry; that entry stays first
            // and the rest follow in priority order.
            if (positions.size() > 0) {
                List<SdkPosition> tmpPositions = new ArrayList<>();
                // For one picked entry 2/5 and sorted [1/10, 2/5, 4/1], the inner loop skips 2/5
                // and adds 1/10 and 4/1, giving [2/5, 1/10, 4/1]. With several picks the others
                // are added once per pick.
                for (SdkPosition pickedPosition : positions) {
                    for (SdkPosition sdkPosition : setPositions) {
                        if (pickedPosition.sdkId == sdkPosition.sdkId &&
                                pickedPosition.callbackPriority == sdkPosition.callbackPriority) {
                            continue;
                        }
                        tmpPositions.add(sdkPosition);
                    }
                }
                positions.addAll(tmpPositions);
            } else {
                // Without rotation, or when rotation fell back to the default, the sorted list is
                // used as is, starting with the highest priority.
                positions.addAll(setPositions);
            }
        }
    }

    /**
     * Continuation handed to loaders so a waterfall step can start the next step; run takes no
     * arguments because each instance captures the index and all load parameters.
     */
    public interface DelayedTask {
        void run();
    }

    /** 加载缓存开屏广告 */
    public static void loadSplashAdCached(String adMetaId, String channel, String channelVersion, Activity activity, ViewGroup container, AdManager.ISplashAdLoadListener splashListener) {
        // Same as the plain splash load but with cached true, which is forwarded to
        // SplashLoader.load for sdkId 2 and 6 only.
        loadSplashAd(adMetaId, channel, channelVersion, activity, container, null, 0, true, splashListener);
    }

    /** 加载开屏广告 */
    public static void loadSplashAd(final String posId, String channel, String channelVersion, Activity activity,
                                    ViewGroup container, View skipView, int skipTime, boolean cached,
                                    AdManager.ISplashAdLoadListener listener) {
        // Cleared before the new request so flags left by a previous splash load cannot stop this
        // load's timeout from firing.
        splashTimeoutFlags.clear();
        final Date startTime = new Date();
        ConfigClient.request(activity, new ConfigCallback() {
            @Override
            public void onFailure(String error) {
                listener.onAdFail("网络错误");
            }

            @Override
            public void onSuccess(Map<String, Object> respMap) {
                String loadTime = Long.toString(new Date().getTime() - startTime.getTime());
                if (1 == ValueUtils.getInt(respMap.get("code"))) {
                    String postData = ResponseDecoder.decode(ValueUtils.getString(respMap.get("data")));
                    Map<String, Object> dataMap = JSON.parseObject(postData, Map.class);
                    if (!ValueUtils.getBoolean(dataMap.get("channelStatus"))) {
                        listener.onAdFail("无法请求到广告源");
                        return;
                    }
                    List<SdkPosition> positions = new ArrayList<>();
                    positions.clear();
                    // "splash" branches exist for sdkId 1 through 6 but not 98.
                    parsePositionConfig("splash", activity, dataMap, positions);
                    if (positions.size() == 0) {
                        listener.onAdFail("无法请求到广告源");
                        return;
                    }
                    // Resets SplashLoader's shared flags; a new splash load clears them for any
                    // earlier splash load too.
                    SplashLoader.reportedEvents = new boolean[]{false, false, false};
                    // skipView, skipTime and cached travel with every attempt, though only the
                    // loads for sdkId 2 and 6 receive them.
                    tryNextSplashAd(
                        0, positions, loadTime, UUID.randomUUID().toString().replace("-", ""),
                        posId, activity, container, skipView, skipTime, cached, listener
                    );
                } else {
                    TToast.show(ValueUtils.getString(respMap.get("msg")));
                    listener.onAdFail(ValueUtils.getString(respMap.get("msg")));
                }
            }
        }, new StringBuilder().append("/sets/v1/position")
                .append("?positionId=").append(posId)
                .append("&os=").append(1)
                .append("&channelNum=").append(channel)
                .append("&channelVersion=").append(channelVersion)
                .toString());
        // 开启超时检测任务
        try {
            // new Handler() binds to the Looper of the calling thread and throws on a thread
            // without one. The catch then only logs, and no timeout is reported for this load.
            // After 12000 ms the load counts as timed out unless some entry of splashTimeoutFlags
            // is true. Nothing here cancels the timer, so with no true entry listener gets
            // onAdFail even after it already got the network-error failure.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Starts by assuming a timeout; one true entry anywhere in the list cancels
                    // the failure report.
                    boolean timeout = true;
                    Iterator<Boolean> iterator = splashTimeoutFlags.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next()) {
                            timeout = false;
                            break;
                        }
                    }
                    if (timeout) {
                        listener.onAdFail("请求超时");
                    }
                }
            }, 12000);
        } catch (Exception e) {
            Log.e("AdManagerHolder", new StringBuilder()
                    .append("loadSplashAd_12000毫秒超时_").append(e.getMessage()).toString());
        }
    }

    /**
     * One waterfall step for splash. A source is used only if its class is enabled, its
     * splashPlacement is non-empty, sdkId matches and its limit is not 0; the loader then owns the
     * continuation. Otherwise the next step runs at once, synchronously. When the last entry is
     * skipped the method returns without calling the listener.
     */
    private static void tryNextSplashAd(final int i, final List<SdkPosition> positions,
                                        final String loadTime, final String requestId,
                                        final String posId, final Activity activity,
                                        final ViewGroup container, final View skipView,
                                        final int skipTime, final boolean cached,
                                        final AdManager.ISplashAdLoadListener listener) {
        // True while i is a valid index; for a list of 3, i may be 0, 1 or 2.
        if (positions.size() >= i + 1) {
            SdkPosition sdkPosition = positions.get(i);
            DelayedTask nextTask = null;
            // The last entry gets no continuation, so the loader it reaches has nothing to fall
            // back to.
            if (positions.size() > i + 1) {
                nextTask = new DelayedTask() {
                    @Override
                    public void run() {
                        tryNextSplashAd(
                                i + 1, positions, loadTime, requestId,
                                posId, activity, container, skipView,
                                skipTime, cached, listener
                        );
                    }
                };
            }
            // All three conditions must hold; a disabled SDK or an empty placement sends this
            // entry straight to the continuation at the end.
            if (ToutiaoConfig.enabled && !TextUtils.isEmpty(ToutiaoConfig.splashPlacement) &&
                    sdkPosition.sdkId == 1) {
                // The stored limit string is split on "_" and its second part parsed with -1 as
                // the fallback; only a value of exactly 0 skips this source, so "x_3" and "x_-1"
                // both allow a load.
                String[] splashLimit = ToutiaoConfig.splashLimit.split("_");
                int limit = ValueUtils.getInt(splashLimit[1], -1);
                if (limit != 0) {
                    SplashLoader.loadTt(
                            loadTime, requestId, posId, ToutiaoConfig.splashPlacement, activity,
                            container, listener, nextTask
                    );
                    // Called with 1, 0L and true right after the load starts, while
                    // parsePositionConfig calls it with the server limit, period in milliseconds
                    // and false.
                    ToutiaoConfig.applySplashLimit(activity, 1, 0L, true);
                    // Returning here leaves the rest of the chain to nextTask, which the loader
                    // was given.
                    return;
                }
            } else if (ExpressConfig.enabled && !TextUtils.isEmpty(ExpressConfig.splashPlacement) &&
                    sdkPosition.sdkId == 2) {
                String[] splashLimit = ExpressConfig.splashLimit.split("_");
                int limit = ValueUtils.getInt(splashLimit[1], -1);
                if (limit != 0) {
                    // SplashLoader.load serves both GDT sources, so the first argument 2 tells it
                    // which one; sdkId 6 below passes 6.
                    SplashLoader.load(
                            2, loadTime, requestId, posId, ExpressConfig.splashPlacement,
                            activity, container, skipView, skipTime, cached, listener, nextTask
                    );
                    ExpressConfig.applySplashLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (InterstitialLimits.enabled && !TextUtils.isEmpty(InterstitialLimits.splashPlacement) &&
                    sdkPosition.sdkId == 3) {
                String[] splashLimit = InterstitialLimits.splashLimit.split("_");
                int limit = ValueUtils.getInt(splashLimit[1], -1);
                if (limit != 0) {
                    SplashLoader.loadBaidu(
                            loadTime, requestId, posId, InterstitialLimits.splashPlacement,
                            activity, container, listener, nextTask
                    );
                    InterstitialLimits.applySplashLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (SplashLimits.enabled && !TextUtils.isEmpty(SplashLimits.splashPlacement) &&
                    sdkPosition.sdkId == 4) {
                String[] splashLimit = SplashLimits.splashLimit.split("_");
                int limit = ValueUtils.getInt(splashLimit[1], -1);
                if (limit != 0) {
                    SplashLoader.loadSigmob(
                            loadTime, requestId, posId, SplashLimits.splashPlacement,
                            activity, container, listener, nextTask
                    );
                    SplashLimits.applySplashLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (RewardLimits.enabled && !TextUtils.isEmpty(RewardLimits.splashPlacement) &&
                    sdkPosition.sdkId == 5) {
                // Only this branch is wrapped in try, so any exception while reading the limit or
                // starting the load moves on to the next source.
                try {
                    String[] splashLimit = RewardLimits.splashLimit.split("_");
                    int limit = ValueUtils.getInt(splashLimit[1], -1);
                    if (limit != 0) {
                        // The cast throws if the Activity is not a FragmentActivity; the catch
                        // then continues the waterfall instead of crashing.
                        SplashLoader.loadKs(
                                loadTime, requestId, posId, RewardLimits.splashPlacement,
                                (FragmentActivity) activity, container, listener, nextTask
                        );
                        RewardLimits.applySplashLimit(activity, 1, 0L, true);
                        return;
                    }
                } catch (Exception e) {
                    // The continuation runs inside the catch, so if this is the last entry the
                    // load ends with no listener call.
                    if (nextTask != null) {
                        nextTask.run();
                    }
                    return;
                }
            } else if (AdSlotLimits.enabled && !TextUtils.isEmpty(AdSlotLimits.splashPlacement) &&
                    sdkPosition.sdkId == 6) {
                String[] splashLimit = AdSlotLimits.splashLimit.split("_");
                int limit = ValueUtils.getInt(splashLimit[1], -1);
                if (limit != 0) {
                    SplashLoader.load(
                            6, loadTime, requestId, posId, AdSlotLimits.splashPlacement,
                            activity, container, skipView, skipTime, cached, listener, nextTask
                    );
                    AdSlotLimits.applySplashLimit(activity, 1, 0L, true);
                    return;
                }
            }
            // Reached when no branch started a load, either because no condition matched or
            // because the limit was 0.
            if (nextTask != null) {
                nextTask.run();
            }
        }
    }

    /**
     * Waterfall step for full-screen video; same rules as tryNextSplashAd. sdkId 2 and 6 are
     * served by the interstitial loader through an adapter listener.
     */
    private static void tryNextFullScreenVideoAd(final int i, final List<SdkPosition> positions,
                                                 final String loadTime, final String requestId,
                                                 final String posId, final AdManager.Orientation orientation,
                                                 final Activity activity, final AdManager.IFullScreenVideoAdLoadListener listener) {
        if (positions.size() >= i + 1) {
            SdkPosition sdkPosition = positions.get(i);
            DelayedTask nextTask = null;
            if (positions.size() > i + 1) {
                nextTask = new DelayedTask() {
                    @Override
                    public void run() {
                        tryNextFullScreenVideoAd(
                            i + 1, positions, loadTime, requestId,
                                posId, orientation, activity, listener
                        );
                    }
                };
            }
            if (ToutiaoConfig.enabled &&
                    !TextUtils.isEmpty(ToutiaoConfig.fullScreenPlacement) && sdkPosition.sdkId == 1) {
                String[] fullScreenLimit = ToutiaoConfig.fullScreenLimit.split("_");
                int limit = ValueUtils.getInt(fullScreenLimit[1], -1);
                if (limit != 0) {
                    FullScreenVideoLoader.loadTtFullScreenVideo(
                            loadTime, requestId, posId, ToutiaoConfig.fullScreenPlacement,
                            orientation, activity, listener, nextTask
                    );
                    ToutiaoConfig.applyFullScreenVideoLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (SplashLimits.enabled && !TextUtils.isEmpty(SplashLimits.fullScreenPlacement) &&
                    sdkPosition.sdkId == 4) {
                // SplashLimits.fullScreenLimit is filled from the store's SigMob full-screen
                // getter in initSdks.
                String[] fullScreenLimit = SplashLimits.fullScreenLimit.split("_");
                int limit = ValueUtils.getInt(fullScreenLimit[1], -1);
                if (limit != 0) {
                    FullScreenVideoLoader.loadSigmobFullScreenVideo(
                            loadTime, requestId, posId, SplashLimits.fullScreenPlacement,
                            activity, listener, nextTask
                    );
                    SplashLimits.applyFullScreenVideoLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (RewardLimits.enabled && !TextUtils.isEmpty(RewardLimits.fullScreenPlacement) &&
                    sdkPosition.sdkId == 5) {
                String[] fullScreenLimit = RewardLimits.fullScreenLimit.split("_");
                int limit = ValueUtils.getInt(fullScreenLimit[1], -1);
                if (limit != 0) {
                    FullScreenVideoLoader.loadKsFullScreenVideo(
                            loadTime, requestId, posId, RewardLimits.fullScreenPlacement,
                            orientation, activity, listener, nextTask
                    );
                    RewardLimits.applyFullScreenVideoLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (ExpressConfig.enabled && !TextUtils.isEmpty(ExpressConfig.fullScreenPlacement) &&
                    sdkPosition.sdkId == 2) {
                String[] fullScreenLimit = ExpressConfig.fullScreenLimit.split("_");
                int limit = ValueUtils.getInt(fullScreenLimit[1], -1);
                if (limit != 0) {
                    // The full-screen listener does not fit IInteractionAdLoadListener, so the
                    // anonymous adapter forwards each callback to the full-screen listener.
                    InteractionAdLoader.loadGdtInterstitial(
                            2, loadTime, requestId, posId, ExpressConfig.fullScreenPlacement,
                            activity, new AdManager.IInteractionAdLoadListener() {
                        @Override
                        public void onVideoComplete() {
                            listener.onVideoComplete();
                        }

                        // Left empty because IFullScreenVideoAdLoadListener is not given a ready
                        // callback on this path.
                        @Override
                        public void onVideoReady() {
                        }

                        @Override
                        public void onAdExposure() {
                            listener.onAdExposure();
                        }

                        // Interstitial names are mapped to full-screen ones: onAdClicked becomes
                        // onAdClick and onAdDismiss becomes onAdClose.
                        @Override
                        public void onAdClicked() {
                            listener.onAdClick();
                        }

                        @Override
                        public void onAdDismiss() {
                            listener.onAdClose();
                        }

                        @Override
                        public void onAdFail(String error) {
                            listener.onAdFail(error);
                        }
                    }, nextTask
                    );
                    ExpressConfig.applyFullScreenVideoLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (AdSlotLimits.enabled && !TextUtils.isEmpty(AdSlotLimits.fullScreenPlacement) &&
                    sdkPosition.sdkId == 6) {
                String[] fullScreenLimit = AdSlotLimits.fullScreenLimit.split("_");
                int limit = ValueUtils.getInt(fullScreenLimit[1], -1);
                if (limit != 0) {
                    // Same adapter as for sdkId 2; only the source id 6 and the AdSlotLimits
                    // placement differ.
                    InteractionAdLoader.loadGdtInterstitial(
                            6, loadTime, requestId, posId, AdSlotLimits.fullScreenPlacement,
                            activity, new AdManager.IInteractionAdLoadListener() {
                        @Override
                        public void onVideoComplete() {
                            listener.onVideoComplete();
                        }

                        @Override
                        public void onVideoReady() {
                        }

                        @Override
                        public void onAdExposure() {
                            listener.onAdExposure();
                        }

                        @Override
                        public void onAdClicked() {
                            listener.onAdClick();
                        }

                        @Override
                        public void onAdDismiss() {
                            listener.onAdClose();
                        }

                        @Override
                        public void onAdFail(String error) {
                            listener.onAdFail(error);
                        }
                    }, nextTask
                    );
                    AdSlotLimits.applyFullScreenVideoLimit(activity, 1, 0L, true);
                    return;
                }
            }
            if (nextTask != null) {
                nextTask.run();
            }
        }
    }

    /**
     * Waterfall step for interstitials across sdkId 1, 2, 3 and 6. Here the caller's listener goes
     * straight to the loaders, with no adapter.
     */
    private static void tryNextInteractionAd(final int i, final List<SdkPosition> positions,
                                             final String loadTime, final String requestId,
                                             final String posId, final int width, final Activity activity,
                                             final AdManager.IInteractionAdLoadListener listener) {
        if (positions.size() >= i + 1) {
            SdkPosition sdkPosition = positions.get(i);
            DelayedTask nextTask = null;
            if (positions.size() > i + 1) {
                nextTask = new DelayedTask() {
                    @Override
                    public void run() {
                        tryNextInteractionAd(
                                i + 1, positions, loadTime, requestId,
                                posId, width, activity, listener
                        );
                    }
                };
            }
            if (ToutiaoConfig.enabled &&
                    !TextUtils.isEmpty(ToutiaoConfig.interactionPlacement) && sdkPosition.sdkId == 1) {
                String[] interactionLimit = ToutiaoConfig.interactionLimit.split("_");
                int limit = ValueUtils.getInt(interactionLimit[1], -1);
                if (limit != 0) {
                    // Only the Toutiao interstitial load takes the width, which loadInteractionAd
                    // defaulted to 450.
                    InteractionAdLoader.loadTtInteractionAd(
                            loadTime, requestId, posId, ToutiaoConfig.interactionPlacement,
                            width, activity, listener, nextTask
                    );
                    ToutiaoConfig.applyInterstitialLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (ExpressConfig.enabled && !TextUtils.isEmpty(ExpressConfig.interactionPlacement) &&
                    sdkPosition.sdkId == 2) {
                String[] interactionLimit = ExpressConfig.interactionLimit.split("_");
                int limit = ValueUtils.getInt(interactionLimit[1], -1);
                if (limit != 0) {
                    InteractionAdLoader.loadGdtInterstitial(
                            2, loadTime, requestId, posId, ExpressConfig.interactionPlacement,
                            activity, listener, nextTask
                    );
                    ExpressConfig.applyInterstitialLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (InterstitialLimits.enabled && !TextUtils.isEmpty(InterstitialLimits.interactionPlacement) &&
                    sdkPosition.sdkId == 3) {
                String[] interactionLimit = InterstitialLimits.interactionLimit.split("_");
                int limit = ValueUtils.getInt(interactionLimit[1], -1);
                if (limit != 0) {
                    InteractionAdLoader.loadBaiduInterstitial(
                            loadTime, requestId, posId, InterstitialLimits.interactionPlacement,
                            activity, listener, nextTask
                    );
                    InterstitialLimits.applyInterstitialLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (AdSlotLimits.enabled && !TextUtils.isEmpty(AdSlotLimits.interactionPlacement) &&
                    sdkPosition.sdkId == 6) {
                String[] interactionLimit = AdSlotLimits.interactionLimit.split("_");
                int limit = ValueUtils.getInt(interactionLimit[1], -1);
                if (limit != 0) {
                    InteractionAdLoader.loadGdtInterstitial(
                            6, loadTime, requestId, posId, AdSlotLimits.interactionPlacement,
                            activity, listener, nextTask
                    );
                    AdSlotLimits.applyInterstitialLimit(activity, 1, 0L, true);
                    return;
                }
            }
            if (nextTask != null) {
                nextTask.run();
            }
        }
    }

    /**
     * Native waterfall step: only sdkId 2 and 6 can load, so any other entry falls through to the
     * next one.
     */
    private static void tryNextNativeAd(final int i, final List<SdkPosition> positions,
                                        final String loadTime, final String requestId,
                                        final String posId, final int width, final Activity activity,
                                        final AdManager.INativeAdLoadListener listener) {
        if (positions.size() >= i + 1) {
            SdkPosition sdkPosition = positions.get(i);
            DelayedTask nextTask = null;
            if (positions.size() > i + 1) {
                nextTask = new DelayedTask() {
                    @Override
                    public void run() {
                        tryNextNativeAd(
                                i + 1, positions, loadTime, requestId,
                                posId, width, activity, listener
                        );
                    }
                };
            }
            if (ExpressConfig.enabled && !TextUtils.isEmpty(ExpressConfig.nativePlacement)
                    && sdkPosition.sdkId == 2) {
                String[] nativeLimit = ExpressConfig.nativeLimit.split("_");
                int limit = ValueUtils.getInt(nativeLimit[1], -1);
                if (limit != 0) {
                    // NativeLoader.load serves both GDT sources, told apart by the first argument.
                    NativeLoader.load(
                            2, loadTime, requestId, posId,
                            ExpressConfig.nativePlacement, width, activity, listener,
                            nextTask
                    );
                    ExpressConfig.applyNativeLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (AdSlotLimits.enabled && !TextUtils.isEmpty(AdSlotLimits.nativePlacement)
                    && sdkPosition.sdkId == 6) {
                String[] nativeLimit = AdSlotLimits.nativeLimit.split("_");
                int limit = ValueUtils.getInt(nativeLimit[1], -1);
                if (limit != 0) {
                    NativeLoader.load(
                            6, loadTime, requestId, posId,
                            AdSlotLimits.nativePlacement, width, activity, listener,
                            nextTask
                    );
                    AdSlotLimits.applyNativeLimit(activity, 1, 0L, true);
                    return;
                }
            }
            if (nextTask != null) {
                nextTask.run();
            }
        }
    }

    /**
     * Feed waterfall step for sdkId 1, 2, 3, 5 and 6; width and height reach every loader call.
     */
    private static void tryNextFeedAd(final int i, final List<SdkPosition> positions,
                                      final String loadTime, final String requestId,
                                      final String posId, final int width, final int height,
                                      final Activity activity, final ViewGroup container,
                                      final AdManager.IFeedAdLoadListener listener) {
        if (positions.size() >= i + 1) {
            SdkPosition sdkPosition = positions.get(i);
            DelayedTask nextTask = null;
            if (positions.size() > i + 1) {
                nextTask = new DelayedTask() {
                    @Override
                    public void run() {
                        tryNextFeedAd(
                                i + 1, positions, loadTime, requestId,
                                posId, width, height, activity, container, listener
                        );
                    }
                };
            }
            if (ToutiaoConfig.enabled &&
                    !TextUtils.isEmpty(ToutiaoConfig.feedPlacement) && sdkPosition.sdkId == 1) {
                String[] feedLimit = ToutiaoConfig.feedLimit.split("_");
                int limit = ValueUtils.getInt(feedLimit[1], -1);
                if (limit != 0) {
                    NativeAdLoader.loadTtNativeAd(
                            loadTime, requestId, posId, ToutiaoConfig.feedPlacement,
                            width, height, activity, container, listener, nextTask
                    );
                    ToutiaoConfig.applyFeedLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (ExpressConfig.enabled && !TextUtils.isEmpty(ExpressConfig.feedPlacement) &&
                    sdkPosition.sdkId == 2) {
                String[] feedLimit = ExpressConfig.feedLimit.split("_");
                int limit = ValueUtils.getInt(feedLimit[1], -1);
                if (limit != 0) {
                    // loadGdtNativeAd is shared by sdkId 2 and 6, with the first argument naming
                    // the source.
                    NativeAdLoader.loadGdtNativeAd(
                            2, loadTime, requestId, posId, ExpressConfig.feedPlacement,
                            width, height, activity, container, listener, nextTask
                    );
                    ExpressConfig.applyFeedLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (InterstitialLimits.enabled && !TextUtils.isEmpty(InterstitialLimits.feedPlacement) &&
                    sdkPosition.sdkId == 3) {
                String[] feedLimit = InterstitialLimits.feedLimit.split("_");
                int limit = ValueUtils.getInt(feedLimit[1], -1);
                if (limit != 0) {
                    NativeAdLoader.loadBaiduNativeAd(
                            loadTime, requestId, posId, InterstitialLimits.feedPlacement,
                            width, height, activity, container, listener, nextTask
                    );
                    InterstitialLimits.applyFeedLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (RewardLimits.enabled && !TextUtils.isEmpty(RewardLimits.feedPlacement) &&
                    sdkPosition.sdkId == 5) {
                String[] feedLimit = RewardLimits.feedLimit.split("_");
                int limit = ValueUtils.getInt(feedLimit[1], -1);
                if (limit != 0) {
                    NativeAdLoader.loadKsNativeAd(
                            loadTime, requestId, posId, RewardLimits.feedPlacement,
                            width, height, activity, container, listener, nextTask
                    );
                    RewardLimits.applyFeedLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (AdSlotLimits.enabled && !TextUtils.isEmpty(AdSlotLimits.feedPlacement) &&
                    sdkPosition.sdkId == 6) {
                String[] feedLimit = AdSlotLimits.feedLimit.split("_");
                int limit = ValueUtils.getInt(feedLimit[1], -1);
                if (limit != 0) {
                    NativeAdLoader.loadGdtNativeAd(
                            6, loadTime, requestId, posId, AdSlotLimits.feedPlacement,
                            width, height, activity, container, listener, nextTask
                    );
                    AdSlotLimits.applyFeedLimit(activity, 1, 0L, true);
                    return;
                }
            }
            if (nextTask != null) {
                nextTask.run();
            }
        }
    }

    /**
     * Banner waterfall step for sdkId 1, 2, 3 and 6; only the Toutiao load takes the width.
     */
    private static void tryNextBannerAd(final int i, final List<SdkPosition> positions,
                                        final String loadTime, final String requestId,
                                        final String posId, final int width,
                                        final Activity activity, final ViewGroup container,
                                        final AdManager.IBannerAdLoadListener listener) {
        if (positions.size() >= i + 1) {
            SdkPosition sdkPosition = positions.get(i);
            DelayedTask nextTask = null;
            if (positions.size() > i + 1) {
                nextTask = new DelayedTask() {
                    @Override
                    public void run() {
                        tryNextBannerAd(
                                i + 1, positions, loadTime, requestId,
                                posId, width, activity, container, listener
                        );
                    }
                };
            }
            if (ToutiaoConfig.enabled &&
                    !TextUtils.isEmpty(ToutiaoConfig.bannerPlacement) && sdkPosition.sdkId == 1) {
                String[] bannerLimit = ToutiaoConfig.bannerLimit.split("_");
                int limit = ValueUtils.getInt(bannerLimit[1], -1);
                if (limit != 0) {
                    BannerLoader.loadTt(
                            loadTime, requestId, posId, ToutiaoConfig.bannerPlacement,
                            width, activity, container, listener, nextTask
                    );
                    ToutiaoConfig.applyBannerLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (ExpressConfig.enabled && !TextUtils.isEmpty(ExpressConfig.bannerPlacement) &&
                    sdkPosition.sdkId == 2) {
                String[] bannerLimit = ExpressConfig.bannerLimit.split("_");
                int limit = ValueUtils.getInt(bannerLimit[1], -1);
                if (limit != 0) {
                    // BannerLoader.load is shared by sdkId 2 and 6; neither it nor loadBaidu
                    // receives the width.
                    BannerLoader.load(
                            2, loadTime, requestId, posId, ExpressConfig.bannerPlacement,
                            activity, container, listener, nextTask
                    );
                    ExpressConfig.applyBannerLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (InterstitialLimits.enabled && !TextUtils.isEmpty(InterstitialLimits.bannerPlacement) &&
                    sdkPosition.sdkId == 3) {
                String[] bannerLimit = InterstitialLimits.bannerLimit.split("_");
                int limit = ValueUtils.getInt(bannerLimit[1], -1);
                if (limit != 0) {
                    BannerLoader.loadBaidu(
                            loadTime, requestId, posId, InterstitialLimits.bannerPlacement,
                            activity, container, listener, nextTask
                    );
                    InterstitialLimits.applyBannerLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (AdSlotLimits.enabled && !TextUtils.isEmpty(AdSlotLimits.bannerPlacement) &&
                    sdkPosition.sdkId == 6) {
                String[] bannerLimit = AdSlotLimits.bannerLimit.split("_");
                int limit = ValueUtils.getInt(bannerLimit[1], -1);
                if (limit != 0) {
                    BannerLoader.load(
                            6, loadTime, requestId, posId, AdSlotLimits.bannerPlacement,
                            activity, container, listener, nextTask
                    );
                    AdSlotLimits.applyBannerLimit(activity, 1, 0L, true);
                    return;
                }
            }
            if (nextTask != null) {
                nextTask.run();
            }
        }
    }

    /**
     * Draw waterfall step for sdkId 1, 2, 5 and 6. Width comes before requestId here, matching the
     * loader calls.
     */
    private static void tryNextDrawAd(final int i, final List<SdkPosition> positions,
                                      final String loadTime, final int width,
                                      final String requestId, final String posId,
                                      final Activity activity, final ViewGroup container,
                                      final AdManager.IDrawFeedAdLoadListener listener) {
        if (positions.size() >= i + 1) {
            SdkPosition sdkPosition = positions.get(i);
            DelayedTask nextTask = null;
            if (positions.size() > i + 1) {
                nextTask = new DelayedTask() {
                    @Override
                    public void run() {
                        tryNextDrawAd(
                                i + 1, positions, loadTime, width,
                                requestId, posId, activity, container, listener
                        );
                    }
                };
            }
            if (ToutiaoConfig.enabled &&
                    !TextUtils.isEmpty(ToutiaoConfig.drawPlacement) && sdkPosition.sdkId == 1) {
                String[] drawLimit = ToutiaoConfig.drawLimit.split("_");
                int limit = ValueUtils.getInt(drawLimit[1], -1);
                if (limit != 0) {
                    DrawFeedLoader.loadTt(
                            loadTime, width, requestId, posId, ToutiaoConfig.drawPlacement,
                            activity, container, listener, nextTask
                    );
                    ToutiaoConfig.applyDrawLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (ExpressConfig.enabled && !TextUtils.isEmpty(ExpressConfig.drawPlacement) &&
                    sdkPosition.sdkId == 2) {
                String[] drawLimit = ExpressConfig.drawLimit.split("_");
                int limit = ValueUtils.getInt(drawLimit[1], -1);
                if (limit != 0) {
                    // DrawFeedLoader.load serves both GDT sources, chosen by the first argument.
                    DrawFeedLoader.load(
                            2, loadTime, width, requestId, posId, ExpressConfig.drawPlacement,
                            activity, container, listener, nextTask
                    );
                    ExpressConfig.applyDrawLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (RewardLimits.enabled && !TextUtils.isEmpty(RewardLimits.drawPlacement) &&
                    sdkPosition.sdkId == 5) {
                String[] drawLimit = RewardLimits.drawLimit.split("_");
                int limit = ValueUtils.getInt(drawLimit[1], -1);
                if (limit != 0) {
                    DrawFeedLoader.loadKs(
                            loadTime, width, requestId, posId, RewardLimits.drawPlacement,
                            activity, container, listener, nextTask
                    );
                    RewardLimits.applyDrawLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (AdSlotLimits.enabled && !TextUtils.isEmpty(AdSlotLimits.drawPlacement) &&
                    sdkPosition.sdkId == 6) {
                String[] drawLimit = AdSlotLimits.drawLimit.split("_");
                int limit = ValueUtils.getInt(drawLimit[1], -1);
                if (limit != 0) {
                    DrawFeedLoader.load(
                            6, loadTime, width, requestId, posId, AdSlotLimits.drawPlacement,
                            activity, container, listener, nextTask
                    );
                    AdSlotLimits.applyDrawLimit(activity, 1, 0L, true);
                    return;
                }
            }
            if (nextTask != null) {
                nextTask.run();
            }
        }
    }

    /**
     * Reward video waterfall step covering sdkId 1 to 6 and 98. Each loader gets ssv, s2s and the
     * continuation; only the Toutiao call also receives reward name, amount and media extra.
     */
    private static void tryNextRewardVideoAd(final boolean ssv, final int i, final List<SdkPosition> positions,
                                             final String loadTime, final String requestId,
                                             final String posId, final AdManager.Orientation orientation,
                                             final Activity activity, final String rewardName,
                                             final int rewardAmount, final String s2s,
                                             final String mediaExtra, final AdManager.IRewardVideoAdLoadListener listener) {
        if (positions.size() >= i + 1) {
            SdkPosition sdkPosition = positions.get(i);
            DelayedTask nextTask = null;
            if (positions.size() > i + 1) {
                nextTask = new DelayedTask() {
                    @Override
                    public void run() {
                        tryNextRewardVideoAd(
                                ssv, i + 1, positions, loadTime, requestId,
                                posId, orientation, activity, rewardName, rewardAmount,
                                s2s, mediaExtra, listener
                        );
                    }
                };
            }
            if (ToutiaoConfig.enabled && !TextUtils.isEmpty(ToutiaoConfig.rewardVideoPlacement) &&
                    sdkPosition.sdkId == 1) {
                String[] rewardVideoLimit = ToutiaoConfig.rewardVideoLimit.split("_");
                int limit = ValueUtils.getInt(rewardVideoLimit[1], -1);
                if (limit != 0) {
                    RewardVideoLoader.loadToutiaoRewardVideoAd(
                            ssv, loadTime, requestId, posId,
                            ToutiaoConfig.rewardVideoPlacement, orientation, activity,
                            rewardName, rewardAmount, s2s, mediaExtra, listener, nextTask
                    );
                    ToutiaoConfig.applyRewardVideoLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (ExpressConfig.enabled && !TextUtils.isEmpty(ExpressConfig.rewardVideoPlacement) &&
                    sdkPosition.sdkId == 2) {
                String[] rewardVideoLimit = ExpressConfig.rewardVideoLimit.split("_");
                int limit = ValueUtils.getInt(rewardVideoLimit[1], -1);
                if (limit != 0) {
                    // rewardType comes from this entry's server config, default 1, and only the
                    // GDT reward loads for sdkId 2 and 6 use it.
                    RewardVideoLoader.loadGdtRewardVideoAd(
                            sdkPosition.rewardType, ssv, 2, loadTime, requestId, posId,
                            ExpressConfig.rewardVideoPlacement, orientation, activity,
                            s2s, listener, nextTask
                    );
                    ExpressConfig.applyRewardVideoLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (InterstitialLimits.enabled && !TextUtils.isEmpty(InterstitialLimits.rewardVideoPlacement) &&
                    sdkPosition.sdkId == 3) {
                String[] rewardVideoLimit = InterstitialLimits.rewardVideoLimit.split("_");
                int limit = ValueUtils.getInt(rewardVideoLimit[1], -1);
                if (limit != 0) {
                    RewardVideoLoader.loadBaiduRewardVideoAd(
                            ssv, loadTime, requestId, posId, InterstitialLimits.rewardVideoPlacement,
                            orientation, activity, s2s, listener, nextTask
                    );
                    InterstitialLimits.applyRewardVideoLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (SplashLimits.enabled && !TextUtils.isEmpty(SplashLimits.rewardVideoPlacement) &&
                    sdkPosition.sdkId == 4) {
                String[] rewardVideoLimit = SplashLimits.rewardVideoLimit.split("_");
                int limit = ValueUtils.getInt(rewardVideoLimit[1], -1);
                if (limit != 0) {
                    RewardVideoLoader.loadSigmobRewardVideoAd(
                            ssv, loadTime, requestId, posId,
                            SplashLimits.rewardVideoPlacement, orientation, activity,
                            s2s, listener, nextTask
                    );
                    SplashLimits.applyRewardVideoLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (RewardLimits.enabled && !TextUtils.isEmpty(RewardLimits.rewardVideoPlacement) &&
                    sdkPosition.sdkId == 5) {
                String[] rewardVideoLimit = RewardLimits.rewardVideoLimit.split("_");
                int limit = ValueUtils.getInt(rewardVideoLimit[1], -1);
                if (limit != 0) {
                    RewardVideoLoader.loadKsRewardVideoAd(
                            ssv, loadTime, requestId, posId, RewardLimits.rewardVideoPlacement,
                            orientation, activity, s2s, listener, nextTask
                    );
                    RewardLimits.applyRewardVideoLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (AdSlotLimits.enabled && !TextUtils.isEmpty(AdSlotLimits.rewardVideoPlacement) &&
                    sdkPosition.sdkId == 6) {
                String[] rewardVideoLimit = AdSlotLimits.rewardVideoLimit.split("_");
                int limit = ValueUtils.getInt(rewardVideoLimit[1], -1);
                if (limit != 0) {
                    RewardVideoLoader.loadGdtRewardVideoAd(
                            sdkPosition.rewardType, ssv, 6, loadTime, requestId, posId,
                            AdSlotLimits.rewardVideoPlacement, orientation, activity,
                            s2s, listener, nextTask
                    );
                    AdSlotLimits.applyRewardVideoLimit(activity, 1, 0L, true);
                    return;
                }
            } else if (DialogLimits.enabled && !TextUtils.isEmpty(DialogLimits.rewardVideoPlacement) &&
                    sdkPosition.sdkId == 98) {
                // DialogLimits.rewardVideoLimit is filled from the store's Ylb reward getter in
                // initSdks.
                String[] rewardVideoLimit = DialogLimits.rewardVideoLimit.split("_");
                int limit = ValueUtils.getInt(rewardVideoLimit[1], -1);
                if (limit != 0) {
                    // The sdkId 98 source is reachable only from this reward waterfall, since no
                    // other slot type sets DialogLimits' placement.
                    RewardVideoLoader.loadWnRewardVideoAd(
                            ssv, loadTime, requestId, posId,
                            DialogLimits.rewardVideoPlacement, orientation, activity,
                            s2s, listener, nextTask
                    );
                    DialogLimits.applyRewardVideoLimit(activity, 1, 0L, true);
                    return;
                }
            }
            if (nextTask != null) {
                nextTask.run();
            }
        }
    }
}
