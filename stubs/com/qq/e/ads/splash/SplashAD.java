package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.StandinAds;

/**
 * Stand-in for the GDT SDK's splash ad; no ad network is reached. A fetch answers on the main
 * thread a little later: a posId that starts with "nofill" gets onNoAD. Otherwise fetchAndShowIn
 * shows the ad in the container at once, and fetchAdOnly reports onADLoaded(expiry, on
 * SystemClock.elapsedRealtime, 30 minutes on) and waits for showAd. Shown, the ad is a view of
 * GDT's colour that fills the container; when it is attached to a window it reports onADPresent,
 * onADExposure and onADTick(StandinAds.PLAY_MS), then a tick each second with the time left, and
 * at the end onADDismissed. A tap on it reports onADClicked; a tap on the skip view (if given)
 * or a long click on the ad is the skip: onADDismissed at once. The ad ends once. The fetch delay
 * is unused.
 */
public class SplashAD {

    private static final long TICK_MS = 1000;
    private static final long EXPIRE_MS = 30 * 60 * 1000;

    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private boolean fetched;
    private boolean over;

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        fetch(() -> showAd(container));
    }

    public void fetchAdOnly() {
        fetch(() -> listener.onADLoaded(SystemClock.elapsedRealtime() + EXPIRE_MS));
    }

    private void fetch(Runnable onFill) {
        StandinAds.later(() -> {
            if (StandinAds.noFill(posId)) {
                listener.onNoAD(AdError.NO_AD);
                return;
            }
            fetched = true;
            onFill.run();
        });
    }

    public void showAd(ViewGroup container) {
        if (!fetched) {
            return;
        }
        final View view = StandinAds.adView(activity, StandinAds.GDT_COLOR, 0, 0);
        view.setOnClickListener(v -> listener.onADClicked());
        StandinAds.closeOnLongClick(view, this::dismiss);
        StandinAds.whenShown(view, () -> {
            if (skipContainer != null) {
                skipContainer.setOnClickListener(v -> dismiss());
            }
            listener.onADPresent();
            listener.onADExposure();
            tick(view, StandinAds.PLAY_MS);
        }, null);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void tick(View view, long left) {
        if (over) {
            return;
        }
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        view.postDelayed(() -> tick(view, left - TICK_MS), TICK_MS);
    }

    private void dismiss() {
        if (!over) {
            over = true;
            listener.onADDismissed();
        }
    }
}
