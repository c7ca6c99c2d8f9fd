package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's screen orientation option.
 */
public enum ScreenOrientation {
    LANDSCAPE_FIXED, LANDSCAPE_SENSOR, PORTRAIT_FIXED, PORTRAIT_SENSOR
}
