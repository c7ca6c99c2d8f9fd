package com.meldelix.hanging;

import android.util.Log;

/**
 * Stand-in for the 2D engine's debug log.
 */
public final class Logger2 {
    private static final String TAG = "Engine";

    private Logger2() {
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
