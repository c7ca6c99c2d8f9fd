/*
 * Thin static wrappers over android.util.Log, one per level, with and without a Throwable; nothing
 * is buffered or filtered here.
 */
package com.meldelix.hanging;

import android.util.Log;

/**
 * The program's log: each message goes to the Android log under its tag.
 */
public class Logger {

    private Logger() {
    }

    public static void info(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, String.valueOf(message), error);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, String.valueOf(message), error);
    }
}
