package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine (GLES1)'s click detector: a touch released within 200 ms of going down is
 * a click.
 */
public class ClickDetector {
    private static final long TRIGGER_CLICK_MAXIMUM_MILLISECONDS = 200;

    private final IClickDetectorListener mClickDetectorListener;
    private long mDownTime = Long.MIN_VALUE;

    /** Told of each click. */
    public interface IClickDetectorListener {
        void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent);
    }

    public ClickDetector(final IClickDetectorListener pClickDetectorListener) {
        mClickDetectorListener = pClickDetectorListener;
    }

    public boolean onTouchEvent(final TouchEvent pTouchEvent) {
        switch (pTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                mDownTime = pTouchEvent.getTime();
                return true;
            case TouchEvent.ACTION_UP:
                // This stub times the press with stamps made when each TouchEvent was built,
                // whereas AndEngine reads the MotionEvent's down and event times.
                final boolean click = mDownTime != Long.MIN_VALUE
                        && pTouchEvent.getTime() - mDownTime <= TRIGGER_CLICK_MAXIMUM_MILLISECONDS;
                mDownTime = Long.MIN_VALUE;
                if (click) {
                    mClickDetectorListener.onClick(this, pTouchEvent);
                }
                return click;
            default:
                return false;
        }
    }
}
