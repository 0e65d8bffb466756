package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the GDT SDK's video frame of a unified native ad (see UnifiedADDataImpl). */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
