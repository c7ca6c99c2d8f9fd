package com.meldelix.hanging;

import android.content.SharedPreferences;

import java.util.Date;

/**
 * Notes an uncaught exception in the "didCrash" preferences (crashed, the store variant and the
 * time) before the previous handler gets it, so HangingApplication can report the crash on the
 * next launch.
 */
class CrashRecordingHandler implements Thread.UncaughtExceptionHandler {

    final HangingApplication application;
    final SharedPreferences prefs;
    final Thread.UncaughtExceptionHandler previous;

    CrashRecordingHandler(HangingApplication application, SharedPreferences prefs, Thread.UncaughtExceptionHandler previous) {
        this.application = application;
        this.prefs = prefs;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        // commit, not apply: the process is about to end.
        prefs.edit()
                .putBoolean("crashed", true)
                .putString("variant", application.getStoreVariant().name())
                .putString("timestamp", IsoDateUtils.formatIsoDate(new Date()))
                .commit();
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
