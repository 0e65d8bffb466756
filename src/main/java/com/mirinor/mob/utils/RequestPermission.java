package com.mirinor.mob.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that the ad SDKs want, before a load.
 */
public class RequestPermission {

    private static final int REQUEST_CODE = 1024;
    private static String[] permissionsContact = new String[0];

    public static void setPermissionsContact(String[] permissions) {
        permissionsContact = permissions;
    }

    /** Asks the activity for those of the kept permissions that are not granted yet (Android 6+). */
    public static void RequestPermissionIfNecessary(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissionsContact) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
