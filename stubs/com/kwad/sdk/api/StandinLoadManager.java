package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Collections;

import standin.StandinAds;

/**
 * Stand-in for the Kuaishou SDK's ad loading and its loaded ads: no ad network is reached. Each
 * load answers later (StandinAds.later). Kuaishou position ids are numbers, and the project reads
 * a placement that is not one, such as "nofill...", as 0: so a position id of 0 or less gets
 * onError(NO_FILL, "no fill"); any other gets onRequestResult(1), where the listener has it, and
 * one ad.
 * - A full-screen or rewarded ad, shown, is put over the activity (StandinAds.showOver): it reports
 *   onVideoPlayStart, a tap onAdClicked, and when it has played onVideoPlayEnd, for a rewarded ad
 *   onRewardVerify, and onPageDismiss.
 * - A feed, splash or draw ad is a plain View of the solid Kuaishou colour at the scene's size. A
 *   tap on it reports onAdClicked. Once attached to a window, a feed ad reports onAdShow; a splash
 *   onAdShowStart and StandinAds.PLAY_MS later onAdShowEnd; a draw ad onAdShow and onVideoPlayStart
 *   and PLAY_MS later onVideoPlayEnd. A long click is the feed ad's dislike (onDislikeClicked)
 *   and the splash's skip (onSkippedAd, and then no onAdShowEnd).
 */
final class StandinLoadManager implements KsLoadManager {
    static final int NO_FILL = 204;

    private static void load(KsScene scene, ErrorListener onError, Runnable onAd) {
        StandinAds.later(() -> {
            if (scene.posId <= 0) {
                onError.onError(NO_FILL, "no fill");
            } else {
                onAd.run();
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        load(scene, listener::onError, () -> {
            listener.onRequestResult(1);
            listener.onFullScreenVideoAdLoad(Collections.singletonList(new FullScreenAd()));
        });
    }

    @Override
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        load(scene, listener::onError, () -> listener.onFeedAdLoad(Collections.singletonList(new FeedAd(scene))));
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        load(scene, listener::onError, () -> {
            listener.onRequestResult(1);
            listener.onRewardVideoAdLoad(Collections.singletonList(new RewardAd()));
        });
    }

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        load(scene, listener::onError, () -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new SplashAd(scene));
        });
    }

    @Override
    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        load(scene, listener::onError, () -> listener.onDrawAdLoad(Collections.singletonList(new DrawAd(scene))));
    }

    private interface ErrorListener {
        void onError(int code, String message);
    }

    private static final class FullScreenAd implements KsFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        @Override
        public boolean isAdEnable() {
            return true;
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            StandinAds.showOver(activity, StandinAds.KS_COLOR, () -> listener.onVideoPlayStart(),
                    () -> listener.onAdClicked(), () -> {
                        listener.onVideoPlayEnd();
                        listener.onPageDismiss();
                    });
        }
    }

    private static final class RewardAd implements KsRewardVideoAd {
        private RewardAdInteractionListener listener;

        @Override
        public boolean isAdEnable() {
            return true;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            StandinAds.showOver(activity, StandinAds.KS_COLOR, () -> listener.onVideoPlayStart(),
                    () -> listener.onAdClicked(), () -> {
                        listener.onVideoPlayEnd();
                        listener.onRewardVerify();
                        listener.onPageDismiss();
                    });
        }
    }

    private static final class FeedAd implements KsFeedAd {
        private final KsScene scene;
        private KsFeedAd.AdInteractionListener listener;
        private View view;

        FeedAd(KsScene scene) {
            this.scene = scene;
        }

        @Override
        public void setAdInteractionListener(KsFeedAd.AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public View getFeedView(Context context) {
            if (view == null) {
                view = StandinAds.adView(context, StandinAds.KS_COLOR, scene.width, scene.height);
                view.setOnClickListener(v -> listener.onAdClicked());
                StandinAds.closeOnLongClick(view, () -> listener.onDislikeClicked());
                StandinAds.whenShown(view, () -> listener.onAdShow(), null);
            }
            return view;
        }
    }

    private static final class SplashAd implements KsSplashScreenAd {
        private final KsScene scene;

        SplashAd(KsScene scene) {
            this.scene = scene;
        }

        @Override
        public View getView(Context context, SplashScreenAdInteractionListener listener) {
            final View view = StandinAds.adView(context, StandinAds.KS_COLOR, scene.width, scene.height);
            final boolean[] over = {false};
            view.setOnClickListener(v -> listener.onAdClicked());
            StandinAds.closeOnLongClick(view, () -> {
                if (!over[0]) {
                    over[0] = true;
                    listener.onSkippedAd();
                }
            });
            StandinAds.whenShown(view, listener::onAdShowStart, () -> {
                if (!over[0]) {
                    over[0] = true;
                    listener.onAdShowEnd();
                }
            });
            return view;
        }
    }

    private static final class DrawAd implements KsDrawAd {
        private final KsScene scene;
        private KsDrawAd.AdInteractionListener listener;
        private View view;

        DrawAd(KsScene scene) {
            this.scene = scene;
        }

        @Override
        public void setAdInteractionListener(KsDrawAd.AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public View getDrawView(Context context) {
            if (view == null) {
                view = StandinAds.adView(context, StandinAds.KS_COLOR, scene.width, scene.height);
                view.setOnClickListener(v -> listener.onAdClicked());
                StandinAds.whenShown(view, () -> {
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                }, () -> listener.onVideoPlayEnd());
            }
            return view;
        }
    }
}
