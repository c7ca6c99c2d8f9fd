package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine (GLES1)'s surface scroll detector: a scroll detector that measures on the
 * surface, so moving the camera under the finger doesn't change the distances.
 */
public class SurfaceScrollDetector extends ScrollDetector {
    public SurfaceScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
        super(pScrollDetectorListener);
    }

    @Override
    protected float getX(final TouchEvent pTouchEvent) {
        return pTouchEvent.getSurfaceX();
    }

    @Override
    protected float getY(final TouchEvent pTouchEvent) {
        return pTouchEvent.getSurfaceY();
    }
}
