package com.mirinor.mob.utils;

import android.content.Context;

public class AppUtils {

    /** The app's label, as the launcher shows it. */
    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
