/*
 * Starts native feed ad requests on four networks and clears the views they produced. Each load
 * method records the start time, clears its network's fallback flag and hands the request context
 * to a per-network listener. That listener later places the view, records it in AdManager.nvs and
 * reports through AdEventLogger. The static fallback flags and reportedEvents are read and written
 * by all those listeners. Because of this, a second load on the same network clears the flag that
 * the first load's listener also reads.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.NativeView;
import com.mirinor.mob.utils.ValueUtils;

import java.util.Date;

public class NativeAdLoader {

    // set once a network's fallback has been triggered for the current load
    static boolean ttFallbackFired    = false;
    /**
     * Each flag is cleared by its load method and set by that network's listeners just before they
     * run the fallback.
     */
    static boolean gdtFallbackFired   = false;
    static boolean baiduFallbackFired = false;
    static boolean ksFallbackFired    = false;

    // reportedEvents[0]=show or failure, [1]=video complete, [2]=click
    public static boolean[] reportedEvents = new boolean[]{false, false, false};

    /**
     * Requests one GDT express ad sized adX by adY. sdkId becomes the listener's adType, which
     * chooses the callback flag and is sent to AdEventLogger.
     */
    public static void loadGdtNativeAd(final int sdkId, final String loadTime, final String requestId, final String posId, String id, int adX, int adY, Activity activity, ViewGroup container, AdManager.IFeedAdLoadListener listener, final AdManagerHolder.DelayedTask fallback) {
        // An empty id makes no request: the fallback runs directly if present, and otherwise the
        // caller gets no callback from this call.
        if (id.isEmpty()) {
            Log.d("NativeAd", "");
            if (fallback != null) fallback.run();
        } else {
            final Date startTime = new Date();
            // Cleared before the request so this load's listener may run the fallback once.
            gdtFallbackFired = false;
            // A non-positive adY asks for automatic height. For example, adY 0 becomes
            // ADSize.AUTO_HEIGHT, while adY 250 is kept.
            NativeExpressAD mADManager = new NativeExpressAD(activity, new ADSize(adX, adY > 0 ? adY : ADSize.AUTO_HEIGHT),
                    id, new GdtLoadListener(sdkId, listener, activity, posId, requestId, loadTime, startTime, fallback, container));
            mADManager.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
            mADManager.setVideoPlayPolicy(1);
            // Requests a single ad, matching the listener's use of only the first view.
            mADManager.loadAD(1);
        }
    }

    /**
     * Requests one TT express ad through TtLoadListener; adX and adY become the accepted express
     * view size.
     */
    public static void loadTtNativeAd(final String loadTime, final String requestId, final String posId, String id, int adX, int adY, Activity activity, ViewGroup container, AdManager.IFeedAdLoadListener listener, final AdManagerHolder.DelayedTask fallback) {

        // Same empty-id rule as the GDT loader: run the fallback if present, with no request and
        // no flag reset.
        if (id.isEmpty()) {
            Log.d("NativeAd", "");
            if (fallback != null) fallback.run();
        } else {
            final Date startTime = new Date();
            ttFallbackFired = false;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(id)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(adX, adY)
                    .setAdCount(1)
                    .build();
            // The ad native is built from the application context; the activity still goes to the
            // listener for logging.
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());
            mTTAdNative.loadNativeExpressAd(adSlot, new TtLoadListener(fallback, listener, activity, posId, requestId, loadTime, startTime, container));
        }
    }

    /**
     * Requests Baidu feed ads through BaiduLoadListener, using the request parameters built below.
     */
    public static void loadBaiduNativeAd(final String loadTime, final String requestId, final String posId, String id, int adX, int adY, final Activity activity,
                                         final ViewGroup container, final AdManager.IFeedAdLoadListener listener, final AdManagerHolder.DelayedTask fallback) {

        if (id.isEmpty()) {
            Log.d("NativeAd", "");
            if (fallback != null) fallback.run();
        } else {
            final Date startTime = new Date();
            // Cleared before the request so BaiduLoadListener.onNativeFail may run the fallback
            // once for this load.
            baiduFallbackFired = false;

            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(1)
                    .addExtra("", "1")
                    .addExtra("", "这是小说的名称1/这是小说的名称2/这是小说的名称3")
                    .addExtra("page_title", "")
                    .addExtra("page_content_id", "")
                    .addExtra("page_content_category", "一级分类/二级分类")
                    .addExtra("page_content_label", "")
                    .build();


            // A new BaiduNativeManager is built for each call, bound to the activity and this id.
            BaiduNativeManager baiduNativeManager = new BaiduNativeManager(activity, id);
            baiduNativeManager.loadFeedAd(requestParameters, new BaiduLoadListener(listener, container, activity, posId, requestId, loadTime, startTime, fallback));

        }
    }

    /**
     * Requests Kuaishou feed ads; ValueUtils.getLong turns the id into the numeric scene id.
     */
    public static void loadKsNativeAd(final String loadTime, final String requestId, final String posId, String id, int adX, int adY, final Activity activity, ViewGroup container, final AdManager.IFeedAdLoadListener listener, final AdManagerHolder.DelayedTask fallback) {
        if (id.isEmpty()) {
            Log.d("NativeAd", "");
            if (fallback != null) fallback.run();
        } else {
            final Date startTime = new Date();
            ksFallbackFired = false;
            // The scene asks for three ads, but KsLoadListener uses only the first.
            KsScene scene = new KsScene.Builder(ValueUtils.getLong(id))
                    .width(adX)
                    .height(adY)
                    .adNum(3)
                    .build();
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadListener(fallback, listener, activity, posId, requestId, loadTime, startTime, container));
        }
    }


    /**
     * Destroys and forgets every view recorded by the listeners.
     */
    public static void destroyNativeViews() {

        if (AdManager.nvs.size() == 0) return;

        for (NativeView n : AdManager.nvs) {
            // Only TT and GDT entries get destroy(); Baidu and Kuaishou entries are just removed
            // by the clear below.
            if (n.ad instanceof TTNativeExpressAd) {
                ((TTNativeExpressAd) n.ad).destroy();
            } else if (n.ad instanceof NativeExpressADView) {
                ((NativeExpressADView) n.ad).destroy();
            }
        }
        // Clearing after the loop, rather than inside it, avoids changing the list while the
        // for-each iterates over it.
        AdManager.nvs.clear();

    }

}
