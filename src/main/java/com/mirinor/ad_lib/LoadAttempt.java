package com.mirinor.ad_lib;

import android.app.Activity;

import com.mirinor.ad_lib.report.AdEventLogger;

import java.util.Date;

/**
 * One provider's attempt of a splash, banner, draw or unified native load: reports each event once per load
 * through its loader's reportedEvents, and on a failure runs the next position once or, on the
 * last, fails the load once.
 */
abstract class LoadAttempt {

    final int sdkId;
    final String timingPrefix;
    final String requestId;
    final String posId;
    final Activity activity;
    final AdManagerHolder.DelayedTask nextTask;
    final Date startTime;
    // Set once a failure of this attempt has run nextTask
    private boolean failReported;

    LoadAttempt(int sdkId, String timingPrefix, String requestId, String posId, Activity activity,
                AdManagerHolder.DelayedTask nextTask) {
        this(sdkId, timingPrefix, requestId, posId, activity, nextTask, new Date());
    }

    /** An attempt whose timing runs from startTime. */
    LoadAttempt(int sdkId, String timingPrefix, String requestId, String posId, Activity activity,
                AdManagerHolder.DelayedTask nextTask, Date startTime) {
        this.sdkId = sdkId;
        this.timingPrefix = timingPrefix;
        this.requestId = requestId;
        this.posId = posId;
        this.activity = activity;
        this.nextTask = nextTask;
        this.startTime = startTime;
    }

    /** The loader's flags of the running load: [0] exposure or failure, [1] video complete, [2] click. */
    abstract boolean[] reportedEvents();

    /** Gives the caller's listener the failure of the whole load. */
    abstract void onAdFail(String failText);

    /** Runs the next position once or, on the last, gives onAdFail once; each failure is reported. */
    void failed(String failText, String errorText) {
        boolean[] reported = reportedEvents();
        if (nextTask != null) {
            if (!failReported) {
                failReported = true;
                nextTask.run();
            }
        } else if (!reported[0]) {
            reported[0] = true;
            onAdFail(failText);
        }
        log(errorText);
    }

    void reportOnce(int index) {
        boolean[] reported = reportedEvents();
        if (!reported[index]) {
            reported[index] = true;
            log("");
        }
    }

    void log(String errorText) {
        AdEventLogger.logEvent(activity, posId, sdkId, "", errorText, requestId, timingPrefix + "" + (new Date().getTime() - startTime.getTime()));
    }
}
