package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

/**
 * Stand-in for the APICloud host's module base class, with the members that the module calls.
 * Views that a module inserts go into one RelativeLayout laid over the activity's content, at the
 * layout params given; frameName and fixed (which frame, and whether it scrolls) are not modelled.
 */
public class UZModule {

    private final Activity activity;
    private RelativeLayout window;

    public UZModule(UZWebView webView) {
        activity = webView.getContext();
    }

    public Context context() {
        return activity;
    }

    public Activity activity() {
        return activity;
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String frameName,
                                      boolean fixed, boolean bounces) {
        if (window == null) {
            window = new RelativeLayout(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(window, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        window.addView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
