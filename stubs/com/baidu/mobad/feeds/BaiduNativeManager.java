package com.baidu.mobad.feeds;

import android.app.Activity;
import android.view.View;

import java.util.Collections;
import java.util.List;

import standin.StandinAds;

/**
 * Stand-in for the Baidu feed SDK's BaiduNativeManager: no ad network is reached. loadFeedAd
 * answers later: a "nofill" placement gets onNativeFail(NO_FILL), any other one feed ad whose view
 * is a plain View of the solid Baidu colour. The other FeedAdListener callbacks (video download,
 * landing page) are never called: the stand-in has neither.
 */
public class BaiduNativeManager {
    private final Activity activity;
    private final String adPlaceId;

    public BaiduNativeManager(Activity activity, String adPlaceId) {
        this.activity = activity;
        this.adPlaceId = adPlaceId;
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        StandinAds.later(() -> {
            if (StandinAds.noFill(adPlaceId)) {
                listener.onNativeFail(NativeErrorCode.NO_FILL);
            } else {
                listener.onNativeLoad(Collections.singletonList(new Response(activity)));
            }
        });
    }

    /** Implemented by the project. */
    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);

        void onVideoDownloadSuccess();

        void onLpClosed();

        void onVideoDownloadFailed();
    }

    private static final class Response implements NativeResponse {
        private final View view;

        Response(Activity activity) {
            view = StandinAds.adView(activity, StandinAds.BAIDU_COLOR, 0, 0);
        }

        @Override
        public View getWebView() {
            return view;
        }

        @Override
        public void registerViewForInteraction(View container, AdInteractionListener listener) {
            view.setOnClickListener(v -> listener.onAdClick());
            StandinAds.whenShown(view, listener::onADExposed, null);
        }

        @Override
        public void setAdPrivacyListener(AdPrivacyListener listener) {
        }
    }
}
