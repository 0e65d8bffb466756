package com.uzmap.pkg.uzcore;

import android.app.Activity;

/**
 * Stand-in for the APICloud host's web view, which can't be had here. The host hands it to each
 * module it creates; here it only carries the activity that the page runs in.
 */
public class UZWebView {

    private final Activity activity;

    public UZWebView(Activity activity) {
        this.activity = activity;
    }

    public Activity getContext() {
        return activity;
    }
}
