/*
 * Returns one identifier for the device, cached in a static field and saved in the default
 * SharedPreferences under "unique_id", so later calls and later launches give the same value. On
 * the first run it tries the telephony device ID (API 27 and below), then ANDROID_ID, then
 * Build.SERIAL, then a random UUID. Each loader returns at once when uniqueId is already
 * non-empty, so the first source that yields a value wins.
 */
package com.mirinor.mob.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class UniqueIdUtils {
    /**
     * Memory cache shared by all callers; null until getUniqueID first runs, then the chosen or
     * stored value.
     */
    private static String uniqueId;

    private static String prefKey = "unique_id";

    /**
     * A serial equal to Build.UNKNOWN is rejected, so such devices fall through to the UUID.
     */
    private static void loadSerial() {
        if (TextUtils.isEmpty(uniqueId)) {
            String serial = Build.SERIAL;
            if (!TextUtils.isEmpty(serial) && !Build.UNKNOWN.equals(serial)) {
                uniqueId = serial;
            }
        }
    }

    @SuppressLint("MissingPermission")
    private static void loadDeviceId(Context context) {
        // The API level 27 cap skips this source on newer releases; any exception, such as a
        // SecurityException without the phone-state permission, is printed and leaves uniqueId
        // empty for the next source.
        if (TextUtils.isEmpty(uniqueId) && Build.VERSION.SDK_INT <= 27) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = telephonyManager.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    uniqueId = deviceId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private static void loadAndroidId(Context context) {
        if (TextUtils.isEmpty(uniqueId)) {
            try {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // Skip the well-known duplicated Android ID shared by many devices
                if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
                    uniqueId = androidId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The final fallback: a random UUID string is never empty, so getUniqueID always returns a
     * non-empty value.
     */
    private static void generateUuid(Context context) {
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString();
        }
    }

    public static String getUniqueID(Context context) {
        if (!TextUtils.isEmpty(uniqueId)) {
            return uniqueId;
        }
        // The "" default makes a missing key count as empty, which sends the first call into the
        // source chain.
        uniqueId = PreferenceManager.getDefaultSharedPreferences(context).getString(prefKey, "");
        if (!TextUtils.isEmpty(uniqueId)) {
            return uniqueId;
        }

        // The call order sets the priority; for example, on API 27 with an available device ID,
        // ANDROID_ID and the serial are never read.
        loadDeviceId(context);
        loadAndroidId(context);
        loadSerial();
        generateUuid(context);


        // Saved even when the value is a random UUID, so that UUID stays stable across launches
        // until the preferences are cleared; apply writes asynchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(prefKey, uniqueId).apply();
        return uniqueId;
    }
}
