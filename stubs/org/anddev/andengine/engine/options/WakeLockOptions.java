package org.anddev.andengine.engine.options;

/**
 * Stand-in for AndEngine (GLES1)'s wake lock options: SCREEN_ON keeps the screen on while the
 * game's surface shows.
 */
public enum WakeLockOptions {
    SCREEN_ON
}
