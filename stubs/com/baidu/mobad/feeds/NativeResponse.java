package com.baidu.mobad.feeds;

import android.view.View;

/** Stand-in for the Baidu feed SDK's loaded feed ad (see BaiduNativeManager). */
public interface NativeResponse {

    /** The ad's view; the same view on every call. */
    View getWebView();

    /** A tap on the ad's view reports onAdClick; its attach to a window reports onADExposed. */
    void registerViewForInteraction(View view, AdInteractionListener listener);

    /** The stand-in has no privacy or permission page, so it never calls this listener. */
    void setAdPrivacyListener(AdPrivacyListener listener);

    /** Implemented by the project. */
    interface AdInteractionListener {
        void onAdClick();

        void onADStatusChanged();

        void onAdUnionClick();

        void onADExposed();

        void onADExposureFailed(int reason);
    }

    /** Implemented by the project. */
    interface AdPrivacyListener {
        void onADPermissionShow();

        void onADPrivacyClick();

        void onADPermissionClose();
    }
}
