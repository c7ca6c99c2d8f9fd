package com.meldelix.hanging;

import android.os.PowerManager;

/**
 * Stand-in for the 2D engine's wake lock option. SCREEN_ON keeps the window on and holds no wake
 * lock; the others carry the PowerManager wake lock level.
 */
public enum WakeLockFlag {
    SCREEN_ON(0),
    @SuppressWarnings("deprecation")
    SCREEN_BRIGHT(PowerManager.SCREEN_BRIGHT_WAKE_LOCK),
    @SuppressWarnings("deprecation")
    SCREEN_DIM(PowerManager.SCREEN_DIM_WAKE_LOCK),
    CPU(PowerManager.PARTIAL_WAKE_LOCK);

    private final int flag;

    WakeLockFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
