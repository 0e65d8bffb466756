/*
 * Bridges an ad SDK into a hybrid web app, so that each jsmethod_ method is a call JavaScript can
 * make with a JSON options object. The splash, banner, native and draw-feed calls share one path:
 * request permissions, read options, create a FrameLayout container, store it in mMyContainers
 * under a random 32-hex-digit id, insert it into the current window, return that id to JavaScript,
 * then pass the container to AdManager to fill. Every ad listener reports back as a JSON object
 * with a numeric tag and a message: -1 failed, 0 closed, 1 shown, 2 clicked, 3 reward granted.
 * Container-based listeners remove their view and map entry on failure or close, and native ads
 * add a second, click-absorbing container kept in mClickBlockers under the same id. The
 * removeView, moveView, setVisibility and destroyNativeAll calls find views through those two maps
 * by the returned id.
 */
package com.dorrobex.modulequbianad;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mirinor.mob.AdManager;
import com.mirinor.mob.bean.Ad;
import com.mirinor.mob.utils.RequestPermission;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告模块
 */
public class APIModuleDemo extends UZModule{

    /**
     * Log tag used by stringToMD5 when the digest algorithm lookup fails.
     */
    public static String TAG = "APIModuleDemo";

    public APIModuleDemo(UZWebView webView) {
        super(webView);
        // Both id-to-view maps are assigned only on API 19 and above, the level where
        // android.util.ArrayMap exists; every later method reads them without a version check
        // except removeView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mMyContainers = new ArrayMap<>();
            mClickBlockers = new ArrayMap<>();
        }
    }

    /* 全部去除广告*/
    public void jsmethod_ad_destroyNativeAll(UZModuleContext moduleContext) {
        // Tells the SDK to destroy its feed ads first, then detaches every tracked view, both ad
        // containers and click blockers, so splash, banner and draw-feed containers are cleared
        // too; the maps are emptied last because the loops read them by index.
        AdManager.destroyFeedAdAll();
        for (int i = 0; i < mMyContainers.size(); i++) removeViewFromCurWindow(mMyContainers.valueAt(i));
        for (int i = 0; i < mClickBlockers.size(); i++) removeViewFromCurWindow(mClickBlockers.valueAt(i));
        mMyContainers.clear();
        mClickBlockers.clear();
    }

    //dp转换为px
    public void jsmethod_dp2px(UZModuleContext moduleContext) {
        // optInt reads the value as an int, so a fractional dp such as 1.5 arrives as 1 before
        // conversion; the result is sent in a "px" field.
        float dp = moduleContext.optInt("dp");
        int px = DensityUtil.dp2px(context(), dp);
        JSONObject ret = new JSONObject();
        try {
            ret.put("px", px);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, true);
    }

    //px转换为dp
    public void jsmethod_px2dp(UZModuleContext moduleContext) {
        // The float result of px2dp is cast to int, which truncates toward zero, so 2.9 dp is
        // returned as 2 in the "dp" field.
        float px = moduleContext.optInt("px");
        int dp = (int) DensityUtil.px2dp(context(), px);
        JSONObject ret = new JSONObject();
        try {
            ret.put("dp", dp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, true);
    }

    /**
     * Maps the id handed to JavaScript to the ad container shown in the window; each
     * container-based ad call adds one entry, and listeners remove it when the ad fails or closes.
     */
    private ArrayMap<String, MyContainer> mMyContainers;
    /**
     * Holds the transparent click-absorbing overlays that only native ads create, keyed by the
     * same id as their container in mMyContainers, so one id reaches both views.
     */
    private ArrayMap<String, MyContainer> mClickBlockers;

    public void jsmethod_ad_setVisibility(final UZModuleContext moduleContext) {
        // A missing or zero interval falls back to 500 ms, so each blocker is shown for half a
        // second unless JavaScript asks otherwise.
        int interval = moduleContext.optInt("interval");
        if (interval == 0) interval = 500;
        for (int i = 0; i < mClickBlockers.size(); i++) {
            String key = mClickBlockers.keyAt(i);
            final MyContainer container = mClickBlockers.get(key);
            // Makes every native ad's overlay visible at once so it takes touches over the ad
            // area, then a delayed task hides it again; the final variable lets the Runnable reach
            // this iteration's container.
            container.setVisibility(View.VISIBLE);
            // A Handler built with no arguments posts to the looper of the calling thread, so the
            // hide step runs later on that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    container.setVisibility(View.INVISIBLE);
                }
            }, interval);
        }
    }

    public void jsmethod_ad_removeView(final UZModuleContext moduleContext) {
        // An empty or missing id means "remove the entry at the last index"; a given id removes
        // both the container and any click blocker stored under it.
        String id = moduleContext.optString("id");
        // The check on the map size keeps valueAt and keyAt from being called on an empty map,
        // which would throw for index -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        if (mMyContainers != null && mMyContainers.size() > 0) {
            if (TextUtils.isEmpty(id)) {
                // ArrayMap orders entries by key hash, so the last index is the key with the
                // largest hash, which need not be the ad added most recently.
                removeViewFromCurWindow(mMyContainers.valueAt(mMyContainers.size() - 1));
                // The blocker is removed by the same key as the container at that last index; for
                // ads without a blocker, remove returns null and that null is what gets passed on.
                removeViewFromCurWindow(mClickBlockers.remove(mMyContainers.keyAt(mMyContainers.size() - 1)));
                // The container entry is dropped last because the two lines above still read its
                // index.
                mMyContainers.removeAt(mMyContainers.size() - 1);
            } else {
                // Either lookup can give null, since only native ads have a click blocker and an
                // unknown id matches nothing.
                MyContainer container = mMyContainers.get(id);
                MyContainer clickBlocker = mClickBlockers.get(id);
                removeViewFromCurWindow(container);
                removeViewFromCurWindow(clickBlocker);
                mMyContainers.remove(id);
                mClickBlockers.remove(id);
            }
        }
    }

    public void jsmethod_ad_moveView(final UZModuleContext moduleContext) {
        // The container and its click blocker are moved to the same place, so an overlay keeps
        // covering its ad after a move.
        String id = moduleContext.optString("id");
        MyContainer container = mMyContainers.get(id);
        MyContainer clickBlocker = mClickBlockers.get(id);


        if (container != null) {
            int x = moduleContext.optInt("x");
            int y = moduleContext.optInt("y");
            // Positions arrive in dp and are converted to pixels, the same unit the ad calls use
            // when they first set the margins.
            int x_px = DensityUtil.dp2px(context(), x);
            int y_px = DensityUtil.dp2px(context(), y);

            ViewGroup.LayoutParams lp = container.getLayoutParams();
            // The branch depends on the layout params the view holds after insertion: margin-based
            // params get left and top margins, absolute-layout params get x and y, and any other
            // type leaves the view where it is.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = x_px;
                mlp.topMargin = y_px;
                // setLayoutParams is called again even though the object was changed in place,
                // because that call is what triggers a new layout.
                container.setLayoutParams(mlp);
            } else if (lp instanceof AbsoluteLayout.LayoutParams) {
                AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) lp;
                alp.x = x_px;
                alp.y = y_px;
                container.setLayoutParams(alp);
            }
        }

        // Same move applied to the click blocker, recomputing the pixel offsets from the options
        // so the overlay lines up with the container above.
        if (clickBlocker != null) {
            int x = moduleContext.optInt("x");
            int y = moduleContext.optInt("y");
            int x_px = DensityUtil.dp2px(context(), x);
            int y_px = DensityUtil.dp2px(context(), y);

            ViewGroup.LayoutParams lp = clickBlocker.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = x_px;
                mlp.topMargin = y_px;
                clickBlocker.setLayoutParams(mlp);
            } else if (lp instanceof AbsoluteLayout.LayoutParams) {
                AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) lp;
                alp.x = x_px;
                alp.y = y_px;
                clickBlocker.setLayoutParams(alp);
            }
        }
    }

    /**
     * Permissions requested before every ad load; the shared static array is handed to
     * RequestPermission each time.
     */
    private static String[] permissions_contact = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    public void jsmethod_ad_splash(final UZModuleContext moduleContext) {

        // The permission list is set before RequestPermissionIfNecessary so that the request uses
        // this module's list.
        RequestPermission.setPermissionsContact(permissions_contact);
        RequestPermission.RequestPermissionIfNecessary(activity());

        String adId = moduleContext.optString("adId");
        String channelNum = moduleContext.optString("channelNum");
        String channelVersion = moduleContext.optString("channelVersion");
        String frameName = moduleContext.optString("frameName");
        // fixed defaults to true when the option is absent and is passed straight to
        // insertViewToCurWindow.
        boolean fixed = moduleContext.optBoolean("fixed", true);
        int w = moduleContext.optInt("w");
        // h is read as a string because it may be a percentage of screen height instead of a pixel
        // count.
        String h_str = moduleContext.optString("h");
        int h;
        if (h_str.contains("%")) {
            // The percent sign is assumed to be the last character and is cut off before parsing;
            // for "30%" on a display 1920 pixels high, h = 1920 * 30 / 100 = 576 pixels.
            int heightPercent = Integer.parseInt(h_str.substring(0, h_str.length() - 1));
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            // Integer arithmetic multiplies before dividing, so the percentage is not lost to
            // truncation; for example 1000 * 33 / 100 = 330, not 0.
            h = dm.heightPixels * heightPercent / 100;
        }
        else h = moduleContext.optInt("h");
        int x = DensityUtil.dp2px(context(), moduleContext.optInt("x"));
        int y = DensityUtil.dp2px(context(), moduleContext.optInt("y"));



        // A random UUID with its hyphens stripped gives a 32-hex-digit id that JavaScript uses
        // later for moving or removing this view.
        final String id = UUID.randomUUID().toString().replace("-", "");

        final MyContainer mSplashContainer = new MyContainer(context());
        // The container is registered before insertion and before loading, so a removeView or
        // moveView call that arrives while the ad is still loading can already find it.
        mMyContainers.put(id, mSplashContainer);

        // A width or height of 0 means "fill the parent" by using MATCH_PARENT, which is -1 and so
        // never collides with a real size.
        if (w == 0) w = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (h == 0) h = RelativeLayout.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h);
        rlp.leftMargin = x;
        rlp.topMargin = y;
        // The container is placed in the window before the SDK loads into it, giving the ad a
        // parent of known size and position.
        insertViewToCurWindow(mSplashContainer, rlp, frameName, fixed, true);

        JSONObject retId = new JSONObject();
        try {
            retId.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The id goes back to JavaScript right away, ahead of any ad event, so the page can hold
        // it while the ad loads.
        moduleContext.success(retId, false);

        // The SDK fills mSplashContainer and reports progress through this listener; each event is
        // forwarded to JavaScript as a tag and message.
        AdManager.loadSplashAd(adId, channelNum, channelVersion, activity(), mSplashContainer, new AdManager.SplashAdLoadListener() {
            @Override
            public void onAdFail(String s) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", -1);
                    ret.put("msg", "广告请求错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unlike the other failure handlers, this one passes false as the second argument
                // to success.
                moduleContext.success(ret, false);
                // On failure the empty container is detached and its id dropped, so later calls
                // with that id find nothing.
                removeViewFromCurWindow(mSplashContainer);
                mMyContainers.remove(id);
            }

            @Override
            public void onAdDismiss() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 0);
                    ret.put("msg", "广告被关闭");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closing is reported with true, like the other end-of-ad events, and the
                // container is removed the same way as on failure.
                moduleContext.success(ret, true);
                removeViewFromCurWindow(mSplashContainer);
                mMyContainers.remove(id);
            }

            @Override
            public void onAdExposure() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 1);
                    ret.put("msg", "广告请求成功并展现");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Showing and clicking report with false, since close or failure can still follow.
                moduleContext.success(ret, false);
            }

            @Override
            public void onAdClicked() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 2);
                    ret.put("msg", "广告被点击");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        });
    }

    public void jsmethod_ad_banner(final UZModuleContext moduleContext) {

        // Banner loading follows the splash path, but height is left to the content and there is
        // no percentage option.
        RequestPermission.setPermissionsContact(permissions_contact);
        RequestPermission.RequestPermissionIfNecessary(activity());

        String adId = moduleContext.optString("adId");
        String channelNum = moduleContext.optString("channelNum");
        String channelVersion = moduleContext.optString("channelVersion");
        String frameName = moduleContext.optString("frameName");
        boolean fixed = moduleContext.optBoolean("fixed", true);
        int w = moduleContext.optInt("w");
        int x = DensityUtil.dp2px(context(), moduleContext.optInt("x"));
        int y = DensityUtil.dp2px(context(), moduleContext.optInt("y"));

        // A missing width defaults to 450 pixels; that same w is also passed to loadBannerAd.
        if (w == 0) w = 450;



        final String id = UUID.randomUUID().toString().replace("-", "");

        final MyContainer mBannerContainer = new MyContainer(context());
        mMyContainers.put(id, mBannerContainer);

        // WRAP_CONTENT lets the banner height follow whatever the SDK puts into the container.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.leftMargin = x;
        rlp.topMargin = y;
        insertViewToCurWindow(mBannerContainer, rlp, frameName, fixed, true);

        JSONObject retId = new JSONObject();
        try {
            retId.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(retId, false);

        // Banner events reach JavaScript with the same tags as splash: -1 fail, 0 close, 1 shown,
        // 2 clicked.
        AdManager.loadBannerAd(adId, channelNum, channelVersion, w, activity(), mBannerContainer, new AdManager.BannerAdLoadListener() {
            @Override
            public void onAdFail(String s) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", -1);
                    ret.put("msg", "广告请求错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Banner failure is reported with true, and the container and its id are then
                // removed.
                moduleContext.success(ret, true);
                removeViewFromCurWindow(mBannerContainer);
                mMyContainers.remove(id);
            }

            @Override
            public void onAdDismiss() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 0);
                    ret.put("msg", "广告被关闭");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, true);
                removeViewFromCurWindow(mBannerContainer);
                mMyContainers.remove(id);
            }

            @Override
            public void onAdClicked() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 2);
                    ret.put("msg", "广告被点击");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onAdExposure() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 1);
                    ret.put("msg", "广告请求成功并展现");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        });
    }

    public void jsmethod_ad_native(final UZModuleContext moduleContext) {

        // Native ads use two stacked views of the same size: the ad container and a click blocker
        // inserted after it, both stored under one id.
        RequestPermission.setPermissionsContact(permissions_contact);
        RequestPermission.RequestPermissionIfNecessary(activity());

        String adId = moduleContext.optString("adId");
        String channelNum = moduleContext.optString("channelNum");
        String channelVersion = moduleContext.optString("channelVersion");
        String frameName = moduleContext.optString("frameName");
        boolean fixed = moduleContext.optBoolean("fixed", true);
        int w = moduleContext.optInt("w");
        int h = moduleContext.optInt("h");
        int x = DensityUtil.dp2px(context(), moduleContext.optInt("x"));
        int y = DensityUtil.dp2px(context(), moduleContext.optInt("y"));

        // Width defaults to 450 pixels; a height of 0 gives MATCH_PARENT for the views, yet the
        // raw 0 is what loadFeedAd receives.
        if (w == 0) w = 450;



        final String id = UUID.randomUUID().toString().replace("-", "");

        final MyContainer mNativeContainer = new MyContainer(context());
        mMyContainers.put(id, mNativeContainer);

        // Fill the parent vertically when no height is given, otherwise use h as a pixel value.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h == 0 ? RelativeLayout.LayoutParams.MATCH_PARENT : h);
        rlp.leftMargin = x;
        rlp.topMargin = y;
        insertViewToCurWindow(mNativeContainer, rlp, frameName, fixed, true);

        // The blocker is an empty FrameLayout whose click listener does nothing; having any
        // listener makes the view clickable, so while visible it takes taps inside the ad area.
        final MyContainer clickBlocker = new MyContainer(context());
        clickBlocker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击
            }
        });
        // Stored under the same id as the ad container so removeView, moveView and the listener
        // below can reach both views together.
        mClickBlockers.put(id, clickBlocker);

        // A separate LayoutParams object with the same width, height and margins, so the blocker
        // covers exactly the ad's area.
        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(w, h == 0 ? RelativeLayout.LayoutParams.MATCH_PARENT : h);
        rlp2.leftMargin = x;
        rlp2.topMargin = y;
        insertViewToCurWindow(clickBlocker, rlp2, frameName, fixed, true);
        // Starts hidden, so the ad takes taps until setVisibility shows the blocker for a moment.
        clickBlocker.setVisibility(View.INVISIBLE);

        JSONObject retId = new JSONObject();
        try {
            retId.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(retId, false);

        // w and h go to the SDK as given; the listener removes both the container and the blocker
        // when the ad fails or closes.
        AdManager.loadFeedAd(adId, channelNum, channelVersion, w, h, activity(), mNativeContainer, new AdManager.FeedAdLoadListener() {
            @Override
            public void onAdFail(String s) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", -1);
                    ret.put("msg", "广告请求错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On failure both views and both map entries are removed, so no blocker remains
                // without its ad.
                moduleContext.success(ret, true);
                removeViewFromCurWindow(mNativeContainer);
                removeViewFromCurWindow(clickBlocker);
                mMyContainers.remove(id);
                mClickBlockers.remove(id);
            }

            @Override
            public void onAdDismiss() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 0);
                    ret.put("msg", "广告被关闭");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, true);
                // Closing clears the same two views and entries as failure, keeping the two maps
                // in step.
                removeViewFromCurWindow(mNativeContainer);
                removeViewFromCurWindow(clickBlocker);
                mMyContainers.remove(id);
                mClickBlockers.remove(id);
            }

            @Override
            public void onAdClicked() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 2);
                    ret.put("msg", "广告被点击");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onAdExposure() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 1);
                    ret.put("msg", "广告请求成功并展现");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            // Video readiness and completion are not forwarded to JavaScript.
            @Override
            public void onVideoReady() {

            }

            @Override
            public void onVideoComplete() {

            }
        });
    }

    public void jsmethod_ad_interaction(final UZModuleContext moduleContext) {

        // Interaction ads make no container and no id: the SDK displays them itself, so only
        // events come back.
        RequestPermission.setPermissionsContact(permissions_contact);
        RequestPermission.RequestPermissionIfNecessary(activity());

        String adId = moduleContext.optString("adId");
        String channelNum = moduleContext.optString("channelNum");
        String channelVersion = moduleContext.optString("channelVersion");

        // The width of 600 is fixed here rather than read from the options.
        AdManager.loadInteractionAd(adId, channelNum, channelVersion,600, activity(), new AdManager.InteractionAdLoadListener() {
            @Override
            public void onAdFail(String s) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", -1);
                    ret.put("msg", "广告请求错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Failure and close pass true, click and exposure pass false, the same pattern as
                // the container-based ads.
                moduleContext.success(ret, true);
            }

            @Override
            public void onAdDismiss() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 0);
                    ret.put("msg", "广告被关闭");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, true);
            }

            @Override
            public void onAdClicked() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 2);
                    ret.put("msg", "广告被点击");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onAdExposure() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 1);
                    ret.put("msg", "广告请求成功并展现");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onVideoReady() {

            }

            @Override
            public void onVideoComplete() {

            }
        });
    }

    public void jsmethod_ad_rewardvideo(final UZModuleContext moduleContext) {

        // Reward videos attach a token to the reward event so that the page or its server can
        // check the reward against randStr and userId.
        RequestPermission.setPermissionsContact(permissions_contact);
        RequestPermission.RequestPermissionIfNecessary(activity());

        String adId = moduleContext.optString("adId");
        String channelNum = moduleContext.optString("channelNum");
        String channelVersion = moduleContext.optString("channelVersion");
        String randStr = moduleContext.optString("randStr");
        String userId = moduleContext.optString("userId");

        // The token is computed once, before loading, and captured by the listener for
        // onRewardVerify.
        final String token = stringToMD5(randStr, userId);

        // The empty string and the vertical orientation are fixed here; events use the shared
        // tags, plus tag 3 when the reward is granted.
        AdManager.loadRewardVideoAd(adId, channelNum, channelVersion, "", AdManager.Orientation.VIDEO_VERTICAL,  activity(), new AdManager.RewardVideoAdLoadListener() {

            @Override
            public void onAdFail(String s) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", -1);
                    ret.put("msg", "广告请求错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, true);
            }

            @Override
            public void onAdClick() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 2);
                    ret.put("msg", "广告被点击");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onAdClose() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 0);
                    ret.put("msg", "广告被关闭");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, true);
            }

            @Override
            public void onAdExposure() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 1);
                    ret.put("msg", "广告请求成功并展现");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onRewardVideoCached(Ad ad) {//激励视频广告缓存到本地回调
                // In this variant the video plays only once it has been cached, so playback starts
                // from this callback.
                AdManager.playRewardVideoAd(activity(), ad);//播放激励视频
            }

            @Override
            public void onRewardVerify() {
                JSONObject ret = new JSONObject();
                try {
                    // Tag 3 is used only by the reward events and is the only message that carries
                    // the token.
                    ret.put("tag", 3);
                    ret.put("msg", "激励视频广告发送奖励");
                    ret.put("token", token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        });
    }

    /**
     * Same as jsmethod_ad_rewardvideo, but uses loadPlayRewardVideoAd and leaves the cached
     * callback empty, so it never calls playRewardVideoAd itself.
     */
    public void jsmethod_ad_rewardvideo_playNow(final UZModuleContext moduleContext) {

        RequestPermission.setPermissionsContact(permissions_contact);
        RequestPermission.RequestPermissionIfNecessary(activity());

        String adId = moduleContext.optString("adId");
        String channelNum = moduleContext.optString("channelNum");
        String channelVersion = moduleContext.optString("channelVersion");
        String randStr = moduleContext.optString("randStr");
        String userId = moduleContext.optString("userId");

        // The token is computed the same way as in the other reward call, so equal randStr and
        // userId give equal tokens in both.
        final String token = stringToMD5(randStr, userId);

        AdManager.loadPlayRewardVideoAd(adId, channelNum, channelVersion, "", AdManager.Orientation.VIDEO_VERTICAL,  activity(), new AdManager.RewardVideoAdLoadListener() {

            @Override
            public void onAdFail(String s) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", -1);
                    ret.put("msg", "广告请求错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, true);
            }

            @Override
            public void onAdClick() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 2);
                    ret.put("msg", "广告被点击");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onAdClose() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 0);
                    ret.put("msg", "广告被关闭");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, true);
            }

            @Override
            public void onAdExposure() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 1);
                    ret.put("msg", "广告请求成功并展现");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            // Nothing is done on caching here; playback is not started from this callback.
            @Override
            public void onRewardVideoCached(Ad ad) {//激励视频广告缓存到本地回调

            }

            @Override
            public void onRewardVerify() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 3);
                    ret.put("msg", "激励视频广告发送奖励");
                    ret.put("token", token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        });
    }

    /**
     * Token built from userId and randStr; the same pair always gives the same 32-character
     * lowercase hex string.
     */
    private static String stringToMD5(String randStr, String userId) {
        // The fixed prefix comes first, then userId, then randStr, and that order is part of the
        // token: swapping the two values gives a different hash.
        String s = "YOUR_TOKEN_SALT" + userId + randStr;
        byte[] secretBytes = null;
        try {
            // getBytes uses the platform default charset, so any other party computing this token
            // must encode the string the same way.
            secretBytes = MessageDigest.getInstance("md5").digest(s.getBytes());
        } catch (NoSuchAlgorithmException e) {
            Log.d(TAG, e.getMessage());
        }
        // The signum of 1 makes BigInteger treat the 16 digest bytes as a positive number, so
        // toString(16) never returns a minus sign.
        String md5code = new BigInteger(1, secretBytes).toString(16);
        // 补足前导零到32位
        while (md5code.length() < 32) {
            md5code = "0" + md5code;
        }
        return md5code;
    }

    public void jsmethod_ad_fullscreenvideo(final UZModuleContext moduleContext) {

        // Full-screen video ads have no container or id; the SDK shows them and only events are
        // forwarded.
        RequestPermission.setPermissionsContact(permissions_contact);
        RequestPermission.RequestPermissionIfNecessary(activity());


        String adId = moduleContext.optString("adId");
        String channelNum = moduleContext.optString("channelNum");
        String channelVersion = moduleContext.optString("channelVersion");

        // Orientation is fixed to vertical; the cached and complete callbacks are left empty, so
        // JavaScript hears only fail, click, close and exposure.
        AdManager.loadFullScreenVideoAd(adId, channelNum, channelVersion, AdManager.Orientation.VIDEO_VERTICAL,  activity(), new AdManager.FullScreenVideoAdLoadListener() {


            @Override
            public void onAdFail(String s) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", -1);
                    ret.put("msg", "广告请求错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Failure and close both pass true.
                moduleContext.success(ret, true);
            }

            @Override
            public void onAdClick() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 2);
                    ret.put("msg", "广告被点击");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onAdClose() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 0);
                    ret.put("msg", "广告被关闭");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, true);
            }

            @Override
            public void onAdExposure() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 1);
                    ret.put("msg", "广告请求成功并展现");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onVideoComplete() {

            }

        });
    }

    public void jsmethod_ad_expressdrawfeed(final UZModuleContext moduleContext) {

        // Draw-feed ads follow the container path: container stored under a new id, placed in the
        // window, id returned, then filled by the SDK.
        RequestPermission.setPermissionsContact(permissions_contact);
        RequestPermission.RequestPermissionIfNecessary(activity());

        String adId = moduleContext.optString("adId");
        String channelNum = moduleContext.optString("channelNum");
        String channelVersion = moduleContext.optString("channelVersion");
        String frameName = moduleContext.optString("frameName");
        boolean fixed = moduleContext.optBoolean("fixed", true);
        int w = moduleContext.optInt("w");
        int h = moduleContext.optInt("h");
        int x = DensityUtil.dp2px(context(), moduleContext.optInt("x"));
        int y = DensityUtil.dp2px(context(), moduleContext.optInt("y"));



        // Same 32-hex-digit id format as the other container calls, so removeView and moveView
        // work on draw-feed views too.
        final String id = UUID.randomUUID().toString().replace("-", "");

        final MyContainer mDrawfeedContainer = new MyContainer(context());
        mMyContainers.put(id, mDrawfeedContainer);

        // A width of 0 fills the parent here, unlike banner and native, which fall back to 450.
        if (w == 0) w = RelativeLayout.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h == 0 ? RelativeLayout.LayoutParams.MATCH_PARENT : h);
        rlp.leftMargin = x;
        rlp.topMargin = y;
        insertViewToCurWindow(mDrawfeedContainer, rlp, frameName, fixed, true);

        JSONObject retId = new JSONObject();
        try {
            retId.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(retId, false);

        // Only h reaches the SDK, the raw value including 0, while the view's width comes from the
        // layout params.
        AdManager.loadDrawFeedAd(adId, channelNum, channelVersion, h, activity(), mDrawfeedContainer, new AdManager.DrawFeedAdLoadListener() {

            @Override
            public void onAdFail(String s) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", -1);
                    ret.put("msg", "广告请求错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On failure the container is detached and its id removed; no close event exists
                // in this listener.
                moduleContext.success(ret, true);
                removeViewFromCurWindow(mDrawfeedContainer);
                mMyContainers.remove(id);
            }

            @Override
            public void onAdClicked() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 2);
                    ret.put("msg", "广告被点击");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            @Override
            public void onRenderSuccess() {
                // Tag 1 is sent when rendering succeeds, standing in for the exposure event the
                // other listeners report.
                JSONObject ret = new JSONObject();
                try {
                    ret.put("tag", 1);
                    ret.put("msg", "广告请求成功并展现");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }

            // A render failure is not reported and does not remove the container.
            @Override
            public void onRenderFail() {

            }
        });
    }

    /**
     * A plain FrameLayout subclass used for every ad container and click blocker; as an inner
     * class each instance also refers to its enclosing module.
     */
    class MyContainer extends FrameLayout {
        public MyContainer(Context context) {
            super(context);
        }
    }
}
