package org.anddev.andengine.input.touch;

import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * Stand-in for AndEngine (GLES1)'s touch event: an action with its point in scene coordinates and
 * on the surface, and the time it happened.
 */
public class TouchEvent {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

    private final int mAction;
    private final float mX;
    private final float mY;
    private final float mSurfaceX;
    private final float mSurfaceY;
    /**
     * Stamped when the object is built; AndEngine's TouchEvent instead carries the Android
     * MotionEvent, whose event times its detectors read.
     */
    private final long mTime = SystemClock.uptimeMillis();

    public TouchEvent(final int pAction, final float pX, final float pY, final float pSurfaceX, final float pSurfaceY) {
        mAction = pAction;
        mX = pX;
        mY = pY;
        mSurfaceX = pSurfaceX;
        mSurfaceY = pSurfaceY;
    }

    public int getAction() {
        return mAction;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getSurfaceX() {
        return mSurfaceX;
    }

    public float getSurfaceY() {
        return mSurfaceY;
    }

    public long getTime() {
        return mTime;
    }
}
