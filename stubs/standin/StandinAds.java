package standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in only: the plain behaviour that every ad SDK stand-in in stubs/ shares. No real ad
 * network is reached. A load answers on the main thread a little later; a placement id that
 * starts with "nofill" gets no ad. An ad is a plain View of one solid colour per SDK; a tap is a
 * performClick on it, and a long click is the person closing it (dislike or close). A full-screen
 * ad is put over the activity's content, plays for PLAY_MS and then closes.
 */
public final class StandinAds {

    public static final String NO_FILL_PREFIX = "nofill";
    /** Where an SDK has both kinds, a placement id that contains this gets a video ad. */
    public static final String VIDEO_MARK = "video";
    /** How long after a call a load answers (a test may lengthen it, for a slow network). */
    public static long LOAD_MS = 50;
    /** How long a full-screen, interstitial or rewarded ad stays on the screen. */
    public static final long PLAY_MS = 3000;

    public static final int CSJ_COLOR = Color.rgb(0x1E, 0x63, 0xD6);
    public static final int GDT_COLOR = Color.rgb(0x2E, 0x9E, 0x48);
    public static final int BAIDU_COLOR = Color.rgb(0xD3, 0x2F, 0x2F);
    public static final int SIGMOB_COLOR = Color.rgb(0x7B, 0x3F, 0xC4);
    public static final int KS_COLOR = Color.rgb(0xF2, 0x8C, 0x1C);
    public static final int WN_COLOR = Color.rgb(0x00, 0x89, 0x7B);

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandinAds() {
    }

    public static boolean noFill(String placementId) {
        return placementId == null || placementId.startsWith(NO_FILL_PREFIX);
    }

    public static boolean video(String placementId) {
        return placementId != null && placementId.contains(VIDEO_MARK);
    }

    /** Runs the answer of a load on the main thread, LOAD_MS later. */
    public static void later(Runnable answer) {
        MAIN.postDelayed(answer, LOAD_MS);
    }

    /** An ad view of one solid colour at the size asked for (0 or less: fill the width / wrap). */
    public static View adView(Context context, int color, int width, int height) {
        View view = new View(context);
        view.setBackgroundColor(color);
        view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** A long click on the ad view is the person closing it (the SDK's dislike or close). */
    public static void closeOnLongClick(View view, Runnable onClose) {
        view.setOnLongClickListener(v -> {
            onClose.run();
            return true;
        });
    }

    /** Takes an ad view off the screen (the SDK's destroy). */
    public static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Calls onShow once the view is first attached to a window (at once if it already is): the ad
     * is shown. If onEnd is given, it runs PLAY_MS later: the ad's video has played through.
     */
    public static void whenShown(View view, Runnable onShow, Runnable onEnd) {
        final Runnable shown = () -> {
            onShow.run();
            if (onEnd != null) {
                MAIN.postDelayed(onEnd, PLAY_MS);
            }
        };
        if (view.isAttachedToWindow()) {
            shown.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Puts a full-screen ad view over the activity's content and calls onShow; a tap while it is
     * shown calls onClick; after PLAY_MS the view is taken off and onEnd runs (the stand-in then
     * reports its video complete, reward and close).
     */
    public static View showOver(Activity activity, int color, Runnable onShow, Runnable onClick, Runnable onEnd) {
        return showIn(activity.findViewById(android.R.id.content), color, onShow, onClick, onEnd);
    }

    /** As showOver, with the ad view filling container (a splash ad's place). */
    public static View showIn(ViewGroup container, int color, Runnable onShow, Runnable onClick, Runnable onEnd) {
        final View view = adView(container.getContext(), color, 0, 0);
        view.setOnClickListener(v -> onClick.run());
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        onShow.run();
        MAIN.postDelayed(() -> {
            container.removeView(view);
            onEnd.run();
        }, PLAY_MS);
        return view;
    }
}
