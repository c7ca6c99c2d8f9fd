/*
 * Sets flags on the given activity's window.
 */
package com.meldelix.hanging;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Stand-in for the 2D engine's activity helpers.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void setFullscreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
