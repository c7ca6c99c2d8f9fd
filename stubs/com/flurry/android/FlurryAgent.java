package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Flurry analytics agent (not Flurry's code): counts the open sessions and logs
 * their start and end to Logcat; nothing is sent anywhere.
 */
public final class FlurryAgent {

    private static int sOpenSessions;

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context, String apiKey) {
        sOpenSessions++;
        Log.d("FlurryAgent", "session start in " + context.getClass().getSimpleName() + " (" + sOpenSessions + " open)");
    }

    public static synchronized void onEndSession(Context context) {
        if (sOpenSessions > 0) {
            sOpenSessions--;
        }
        Log.d("FlurryAgent", "session end in " + context.getClass().getSimpleName() + " (" + sOpenSessions + " open)");
    }
}
