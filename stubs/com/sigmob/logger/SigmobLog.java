package com.sigmob.logger;

import android.util.Log;

/** Plain stand-in of the Sigmob SDK's internal logger, called members only: logs to Logcat. */
public final class SigmobLog {

    private SigmobLog() {
    }

    public static void e(String message, Throwable error) {
        Log.e("SigmobLog", message, error);
    }
}
