package com.sigmob.sdk.common.f;

import java.io.File;

/**
 * Plain stand-in of the Sigmob SDK's internal class e, called members only: the SDK's cache
 * folder, "sigmob" in the temp dir (on Android, java.io.tmpdir is the app's cache dir).
 */
public final class e {

    private e() {
    }

    public static String a() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "sigmob");
        dir.mkdirs();
        return dir.getPath();
    }
}
