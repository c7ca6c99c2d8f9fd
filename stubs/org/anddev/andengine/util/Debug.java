package org.anddev.andengine.util;

import android.util.Log;

/**
 * Stand-in for AndEngine (GLES1)'s debug log: the engine's messages go to Logcat unless the level
 * is NONE.
 */
public final class Debug {
    private static DebugLevel sDebugLevel = DebugLevel.VERBOSE;

    private Debug() {
    }

    public enum DebugLevel {
        NONE, VERBOSE
    }

    public static void setDebugLevel(final DebugLevel pDebugLevel) {
        sDebugLevel = pDebugLevel;
    }

    public static void d(final String pMessage) {
        if (sDebugLevel != DebugLevel.NONE) {
            Log.d("AndEngine", pMessage);
        }
    }

    public static void e(final String pMessage, final Throwable pThrowable) {
        if (sDebugLevel != DebugLevel.NONE) {
            Log.e("AndEngine", pMessage, pThrowable);
        }
    }
}
