package com.meldelix.hanging;

import android.os.SystemClock;

/**
 * Stand-in for the 2D engine's touch detector: it is fed scene touch events and reports a gesture
 * when a touch is held down between its shortest and longest hold time and released within a small
 * distance of where it went down.
 */
public class TouchDetector {
    private static final float MAX_DISTANCE = 20f;

    private final long minHoldMillis;
    private final long maxHoldMillis;
    private final BoardTouchEvent listener;
    private long downTime = -1;
    private float downX;
    private float downY;

    public TouchDetector(long minHoldMillis, long maxHoldMillis, BoardTouchEvent listener) {
        this.minHoldMillis = minHoldMillis;
        this.maxHoldMillis = maxHoldMillis;
        this.listener = listener;
    }

    public void onTouch(TouchEvent event) {
        if (event.isActionDown()) {
            downTime = SystemClock.uptimeMillis();
            downX = event.getX();
            downY = event.getY();
        } else if (event.isActionMove()) {
            if (downTime >= 0 && MathUtils.distance(downX, downY, event.getX(), event.getY()) > MAX_DISTANCE) {
                downTime = -1;
            }
        } else if (event.isActionUp()) {
            long held = downTime < 0 ? -1 : SystemClock.uptimeMillis() - downTime;
            downTime = -1;
            if (held >= minHoldMillis && held <= maxHoldMillis
                    && MathUtils.distance(downX, downY, event.getX(), event.getY()) <= MAX_DISTANCE) {
                listener.onEvent(this, event.getX(), event.getY());
            }
        } else {
            downTime = -1;
        }
    }
}
