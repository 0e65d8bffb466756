/*
 * Starts a full-screen video ad request on one of three ad SDKs: Sigmob (WindFullScreenVideoAd),
 * the bytedance openadsdk (TT) and kwad (KS). Each load method returns early through the caller's
 * DelayedTask fallback when codeId is empty. Otherwise it records a start time and hands the SDK a
 * listener that carries the request context. Sigmob callbacks are handled inline here; TT and KS
 * callbacks go to the separate load and interaction listener classes. Every path forwards events
 * to the caller's IFullScreenVideoAdLoadListener and writes to AdEventLogger, sharing the static
 * flags below to decide what gets logged once.
 */
package com.mirinor.ad_lib;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.mirinor.ad_lib.AdManagerHolder.DelayedTask;
import com.mirinor.ad_lib.frequency.SplashLimits;
import com.mirinor.ad_lib.report.AdEventLogger;
import com.mirinor.mob.AdManager;
import com.mirinor.mob.utils.ValueUtils;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;

import java.util.Date;
import java.util.HashMap;

public class FullScreenVideoLoader {

    /**
     * Reset at the start of each Sigmob load, then set by the first failure callback. Sigmob can
     * report several failures for one request (load error, preload fail, play error), and this
     * flag makes the fallback run at most once.
     */
    private static boolean sigmobFailReported;
    /**
     * Unlike the Sigmob flag, the TT and KS flags are package-visible so their listener classes
     * can read and set them through static imports. Each is reset when its network's load begins.
     */
    static boolean ttFailReported;
    static boolean ksFailReported;

    // Shared flags: [0] exposure/load result reported, [1] completion reported, [2] click reported
    public static boolean[] reportedEvents = new boolean[]{
            false, false, false
    };

    /**
     * Runs fallback when codeId is empty and otherwise loads a Sigmob ad and shows it as soon as
     * it has loaded. With an empty codeId and a null fallback nothing happens, and the listener is
     * never told.
     */
    public static void loadSigmobFullScreenVideo(final String loadTime, final String requestId,
                                          final String posId, final String codeId, final Activity activity,
                                          final AdManager.IFullScreenVideoAdLoadListener listener,
                                          final DelayedTask fallback) {
        if (codeId.isEmpty()) {
            Log.d("FullScreenVideoAd", "");
            if (fallback != null) {
                fallback.run();
            }
        } else {
            // Start time of this request, used by every log call below to append the elapsed
            // milliseconds.
            final Date createTime = new Date();
            sigmobFailReported = false;
            final WindFullScreenVideoAd windFullScreenVideoAd = WindFullScreenVideoAd.sharedInstance();
            final WindFullScreenAdRequest request = new WindFullScreenAdRequest(codeId, "", new HashMap<String, String>());
            // The listener is set on the shared instance before loadAd, so the callbacks of this
            // request reach this closure.
            windFullScreenVideoAd.setWindFullScreenVideoAdListener(new WindFullScreenVideoAdListener() {
                @Override
                public void onFullScreenVideoAdLoadSuccess(String s) {
                    Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_4_onFullScreenVideoAdLoadSuccess");
                    // The caller learns the ad is cached before show is attempted. If isReady is
                    // false, or isReady or show throws, the ad is simply not shown: the exception
                    // is only printed and no failure callback or fallback follows.
                    listener.onFullScreenVideoCached();
                    try {
                        if (windFullScreenVideoAd.isReady(request.getPlacementId())) {
                            windFullScreenVideoAd.show(activity, request);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFullScreenVideoAdPreLoadSuccess(String s) {
                    Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_4_onFullScreenVideoAdPreLoadSuccess");
                    // SplashLimits.fullScreenCallback gates only the caller notifications. The
                    // AdEventLogger calls run whatever its value.
                    if (SplashLimits.fullScreenCallback) {
                        listener.onAdExposure();
                    }
                    if (!reportedEvents[0]) {
                        reportedEvents[0] = true;
                        // The fixed integer 4 matches the number in this network's log tags. The
                        // last argument is loadTime joined to the elapsed milliseconds with no
                        // separator, so loadTime "t" and 350 ms give "t350".
                        AdEventLogger.logEvent(activity, posId, 4, "", "", requestId, loadTime + "" + (new Date().getTime() - createTime.getTime()));
                    }
                }

                @Override
                public void onFullScreenVideoAdPlayStart(String s) {
                    Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_4_onFullScreenVideoAdPlayStart");
                }

                @Override
                public void onFullScreenVideoAdPlayEnd(String s) {
                    Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_4_onFullScreenVideoAdPlayEnd");
                    if (SplashLimits.fullScreenCallback) {
                        listener.onVideoComplete();
                    }
                    // reportedEvents is shared by all three networks, and nothing in these files
                    // resets it. Once a slot is true, the matching log is skipped by every later
                    // callback of any network.
                    if (!reportedEvents[1]) {
                        reportedEvents[1] = true;
                        AdEventLogger.logEvent(activity, posId, 4, "", "", requestId, loadTime + "" + (new Date().getTime() - createTime.getTime()));
                    }
                }

                @Override
                public void onFullScreenVideoAdClicked(String s) {
                    Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_4_onFullScreenVideoAdClicked");
                    if (SplashLimits.fullScreenCallback) {
                        listener.onAdClick();
                    }
                    if (!reportedEvents[2]) {
                        reportedEvents[2] = true;
                        AdEventLogger.logEvent(activity, posId, 4, "", "", requestId, loadTime + "" + (new Date().getTime() - createTime.getTime()));
                    }
                }

                @Override
                public void onFullScreenVideoAdClosed(String s) {
                    Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_4_onFullScreenVideoAdClosed");
                    listener.onAdClose();
                }

                @Override
                public void onFullScreenVideoAdLoadError(WindAdError error, String s) {
                    Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_4_onFullScreenVideoAdLoadError_" + error.getErrorCode() + ":" + error.getMessage());
                    // With a fallback, the first failure of this load hands over to it and the
                    // caller is not told. Without one, only the first failure (as tracked by
                    // reportedEvents[0]) reaches onAdFail, and that branch returns after logging.
                    if (fallback != null) {
                        if (!sigmobFailReported) {
                            sigmobFailReported = true;
                            fallback.run();
                        }
                    } else {
                        if (!reportedEvents[0]) {
                            reportedEvents[0] = true;
                            listener.onAdFail(error.getErrorCode() + ":" + error.getMessage());
                            // The caller gets "code:message" while the log gets code and message
                            // joined with no separator, so code 5 and message "x" become "5:x" and
                            // "5x".
                            AdEventLogger.logEvent(activity, posId, 4, "", error.getErrorCode() + "" + error.getMessage(), requestId, loadTime + "" + (new Date().getTime() - createTime.getTime()));
                            return;
                        }
                    }
                    // Reached when a fallback exists (whether or not it just ran) or when a
                    // failure was already reported. Either way the failure is still logged.
                    AdEventLogger.logEvent(activity, posId, 4, "", error.getErrorCode() + "" + error.getMessage(), requestId, loadTime + "" + (new Date().getTime() - createTime.getTime()));
                }

                @Override
                public void onFullScreenVideoAdPreLoadFail(String s) {
                    Log.d("FullScreenVideoAd", "");
                    if (fallback != null) {
                        if (!sigmobFailReported) {
                            sigmobFailReported = true;
                            fallback.run();
                        }
                    } else {
                        if (!reportedEvents[0]) {
                            reportedEvents[0] = true;
                            // Same handling as a load error, except that no error object exists
                            // here, so the caller receives an empty reason.
                            listener.onAdFail("");
                            AdEventLogger.logEvent(activity, posId, 4, "", "", requestId, loadTime + "" + (new Date().getTime() - createTime.getTime()));
                            return;
                        }
                    }
                    AdEventLogger.logEvent(activity, posId, 4, "", "", requestId, loadTime + "" + (new Date().getTime() - createTime.getTime()));
                }

                @Override
                public void onFullScreenVideoAdPlayError(WindAdError error, String s) {
                    Log.d("FullScreenVideoAd", "loadFullScreenVideoAd_4_onFullScreenVideoAdPlayError");
                    if (fallback != null) {
                        if (!sigmobFailReported) {
                            sigmobFailReported = true;
                            fallback.run();
                        }
                    } else {
                        // Unlike the load failures, a play error without a fallback is not gated
                        // by reportedEvents[0]. The caller is notified and the event logged on
                        // every occurrence.
                        listener.onAdFail(error.getErrorCode() + ":" + error.getMessage());
                        AdEventLogger.logEvent(activity, posId, 4, "", error.getErrorCode() + "" + error.getMessage(), requestId, loadTime + "" + (new Date().getTime() - createTime.getTime()));
                    }
                }
            });
            // Starts the request. All results arrive through the listener set above.
            windFullScreenVideoAd.loadAd(activity, request);
        }
    }

    public static void loadTtFullScreenVideo(final String loadTime, final String requestId,
                                      final String posId, final String codeId,
                                      final AdManager.Orientation orientation, final Activity activity,
                                      final AdManager.IFullScreenVideoAdLoadListener listener,
                                      final DelayedTask fallback) {
        if (codeId.isEmpty()) {
            Log.d("FullScreenVideoAd", "");
            if (fallback != null) {
                fallback.run();
            }
        } else {
            final Date createTime = new Date();
            // Cleared per load so that a failure in an earlier TT request cannot stop this
            // request's fallback from running.
            ttFailReported = false;
            AdSlot adSlot;
            // The SDK receives orientation value 1 by default and 2 only for VIDEO_HORIZONTAL.
            int fullType = 1;
            if (orientation == AdManager.Orientation.VIDEO_HORIZONTAL) {
                fullType = 2;
            }
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(500, 500)
                    .setSupportDeepLink(true)
                    .setOrientation(fullType)
                    .build();

            final TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener =
                    new TtFullScreenLoadListener(fallback, listener, activity, posId, requestId, loadTime, createTime);
            // The ad native is created from the application context, while the Activity itself is
            // kept in the listener for showing the ad.
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());
            mTTAdNative.loadFullScreenVideoAd(adSlot, fullScreenVideoAdListener);
        }
    }

    /**
     * Builds the text shown in the TT load log. Type 0, 1 and any unlisted value become just the
     * number, such as "0", while type 2 becomes a fixed label followed by "2".
     */
    static String adTypeName(int fullVideoAdType) {
        String adName = "";
        switch (fullVideoAdType) {
            case 0:
                adName = adName + fullVideoAdType;
                break;
            case 1:
                adName = adName + fullVideoAdType;
                break;
            case 2:
                adName = "纯Playable，type=" + fullVideoAdType;
                break;
            default:
                adName = adName + fullVideoAdType;
        }
        return adName;
    }

    public static void loadKsFullScreenVideo(final String loadTime, final String requestId,
                                      final String posId, final String codeId,
                                      AdManager.Orientation orientation, final Activity activity,
                                      final AdManager.IFullScreenVideoAdLoadListener listener,
                                      final DelayedTask fallback) {
        if (codeId.isEmpty()) {
            Log.d("FullScreenVideoAd", "");
            if (fallback != null) {
                fallback.run();
            }
        } else {
            final Date createTime = new Date();
            ksFailReported = false;
            // Stays null unless the orientation is horizontal. The null config is carried to
            // showFullScreenVideoAd in KsFullScreenLoadListener.
            KsVideoPlayConfig fullScreenVideoPlayConfig = null;
            if (orientation == AdManager.Orientation.VIDEO_HORIZONTAL) {
                fullScreenVideoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(true).build();
            }
            final KsLoadManager.FullScreenVideoAdListener fullScreenVideoAdListener =
                    new KsFullScreenLoadListener(fallback, listener, activity, posId, requestId, loadTime, createTime, fullScreenVideoPlayConfig);
            // The KS scene needs a numeric id, so codeId is converted with ValueUtils.getLong.
            KsScene scene = new KsScene.Builder(ValueUtils.getLong(codeId)).build();
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, fullScreenVideoAdListener);
        }
    }
}
