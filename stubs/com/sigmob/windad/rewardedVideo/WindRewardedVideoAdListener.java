/*
 * Callbacks that WindRewardedVideoAd reports; it never calls onVideoAdPreLoadFail or
 * onVideoAdPlayError.
 */
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdError;

/** Stand-in for the Sigmob SDK's rewarded video listener, which the project implements. */
public interface WindRewardedVideoAdListener {
    void onVideoAdLoadSuccess(String placementId);

    void onVideoAdPreLoadFail(String placementId);

    void onVideoAdPreLoadSuccess(String placementId);

    void onVideoAdPlayStart(String placementId);

    void onVideoAdPlayEnd(String placementId);

    void onVideoAdClicked(String placementId);

    void onVideoAdClosed(WindRewardInfo info, String placementId);

    void onVideoAdLoadError(WindAdError error, String placementId);

    void onVideoAdPlayError(WindAdError error, String placementId);
}
