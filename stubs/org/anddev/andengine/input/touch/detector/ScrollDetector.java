package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine (GLES1)'s scroll detector: once a held touch has moved more than 10 units
 * from where it went down, each move reports the distance since the last one.
 */
public class ScrollDetector {
    private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE = 10;

    private final IScrollDetectorListener mScrollDetectorListener;
    private boolean mTriggered;
    private float mLastX;
    private float mLastY;

    /** Told of each scroll step. */
    public interface IScrollDetectorListener {
        void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY);
    }

    public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
        mScrollDetectorListener = pScrollDetectorListener;
    }

    public boolean onTouchEvent(final TouchEvent pTouchEvent) {
        final float x = getX(pTouchEvent);
        final float y = getY(pTouchEvent);
        switch (pTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                mTriggered = false;
                return true;
            case TouchEvent.ACTION_MOVE:
            // ACTION_CANCEL falls to the default case here and returns false, whereas AndEngine's
            // scroll detector handles a cancel like an up.
            case TouchEvent.ACTION_UP:
                final float distanceX = x - mLastX;
                final float distanceY = y - mLastY;
                if (mTriggered || Math.abs(distanceX) > TRIGGER_SCROLL_MINIMUM_DISTANCE
                        || Math.abs(distanceY) > TRIGGER_SCROLL_MINIMUM_DISTANCE) {
                    mTriggered = true;
                    mScrollDetectorListener.onScroll(this, pTouchEvent, distanceX, distanceY);
                    mLastX = x;
                    mLastY = y;
                }
                if (pTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    mTriggered = false;
                }
                return true;
            default:
                return false;
        }
    }

    protected float getX(final TouchEvent pTouchEvent) {
        return pTouchEvent.getX();
    }

    protected float getY(final TouchEvent pTouchEvent) {
        return pTouchEvent.getY();
    }
}
