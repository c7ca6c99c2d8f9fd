package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics (crash reporting; not its maker's code): records nothing remote. Log
 * lines, caught exceptions and the user's identity go to Logcat under the tag "Crashlytics".
 */
public class Crashlytics {

    static final String TAG = "Crashlytics";

    public Crashlytics() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Caught exception", throwable);
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "User identifier: " + identifier);
    }

    public static void setUserName(String name) {
        Log.i(TAG, "User name: " + name);
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "User email: " + email);
    }
}
