/*
 * Callbacks that WindFullScreenVideoAd reports; it never calls PreLoadFail or PlayError.
 */
package com.sigmob.windad.fullscreenvideo;

import com.sigmob.windad.WindAdError;

/** Stand-in for the Sigmob SDK's full-screen video listener, which the project implements. */
public interface WindFullScreenVideoAdListener {
    void onFullScreenVideoAdLoadSuccess(String placementId);

    void onFullScreenVideoAdPreLoadSuccess(String placementId);

    void onFullScreenVideoAdPreLoadFail(String placementId);

    void onFullScreenVideoAdPlayStart(String placementId);

    void onFullScreenVideoAdPlayEnd(String placementId);

    void onFullScreenVideoAdClicked(String placementId);

    void onFullScreenVideoAdClosed(String placementId);

    void onFullScreenVideoAdLoadError(WindAdError error, String placementId);

    void onFullScreenVideoAdPlayError(WindAdError error, String placementId);
}
