package com.meldelix.hanging;

import android.os.Build;

/**
 * Stand-in for the 2D engine's system version flags.
 */
public final class SdkInfo {
    public static final boolean hasGingerbread = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;

    private SdkInfo() {
    }
}
