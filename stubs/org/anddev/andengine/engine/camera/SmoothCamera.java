package org.anddev.andengine.engine.camera;

/**
 * Stand-in for AndEngine (GLES1)'s smooth camera (with its bound and zoom camera parents folded in):
 * setCenter and setZoomFactor set targets the camera moves to on its updates, no faster than its
 * maximum velocity and zoom change per second; with bounds enabled the shown rectangle stays inside
 * the bounds. The zoom factor is kept; the shown rectangle is the camera's own size.
 */
public class SmoothCamera extends Camera {
    protected float mTargetCenterX;
    protected float mTargetCenterY;
    protected float mTargetZoomFactor = 1;
    protected float mMaxVelocityX;
    protected float mMaxVelocityY;
    protected float mMaxZoomFactorChange;
    private float mZoomFactor = 1;
    private boolean mBoundsEnabled;
    private float mBoundsMinX;
    private float mBoundsMaxX;
    private float mBoundsMinY;
    private float mBoundsMaxY;

    public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX,
            final float pMaxVelocityY, final float pMaxZoomFactorChange) {
        super(pX, pY, pWidth, pHeight);
        mMaxVelocityX = pMaxVelocityX;
        mMaxVelocityY = pMaxVelocityY;
        mMaxZoomFactorChange = pMaxZoomFactorChange;
        mTargetCenterX = getCenterX();
        mTargetCenterY = getCenterY();
    }

    public float getZoomFactor() {
        return mZoomFactor;
    }

    public void setZoomFactor(final float pZoomFactor) {
        mTargetZoomFactor = pZoomFactor;
    }

    public void setZoomFactorDirect(final float pZoomFactor) {
        mZoomFactor = pZoomFactor;
        mTargetZoomFactor = pZoomFactor;
    }

    public void setMaxVelocity(final float pMaxVelocityX, final float pMaxVelocityY) {
        mMaxVelocityX = pMaxVelocityX;
        mMaxVelocityY = pMaxVelocityY;
    }

    public void setMaxZoomFactorChange(final float pMaxZoomFactorChange) {
        mMaxZoomFactorChange = pMaxZoomFactorChange;
    }

    public void setBounds(final float pBoundMinX, final float pBoundMaxX, final float pBoundMinY, final float pBoundMaxY) {
        mBoundsMinX = pBoundMinX;
        mBoundsMaxX = pBoundMaxX;
        mBoundsMinY = pBoundMinY;
        mBoundsMaxY = pBoundMaxY;
    }

    public void setBoundsEnabled(final boolean pBoundsEnabled) {
        mBoundsEnabled = pBoundsEnabled;
    }

    /** Sets where the camera moves to; it gets there over its updates. */
    @Override
    public void setCenter(final float pCenterX, final float pCenterY) {
        mTargetCenterX = boundX(pCenterX);
        mTargetCenterY = boundY(pCenterY);
    }

    /** Moves the camera at once. */
    public void setCenterDirect(final float pCenterX, final float pCenterY) {
        super.setCenter(boundX(pCenterX), boundY(pCenterY));
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        super.onUpdate(pSecondsElapsed);
        final float centerX = getCenterX();
        final float centerY = getCenterY();
        if (centerX != mTargetCenterX || centerY != mTargetCenterY) {
            setCenterDirect(centerX + step(mTargetCenterX - centerX, mMaxVelocityX * pSecondsElapsed),
                    centerY + step(mTargetCenterY - centerY, mMaxVelocityY * pSecondsElapsed));
        }
        if (mZoomFactor != mTargetZoomFactor) {
            final float target = mTargetZoomFactor;
            setZoomFactorDirect(mZoomFactor + step(target - mZoomFactor, mMaxZoomFactorChange * pSecondsElapsed));
            mTargetZoomFactor = target;
        }
    }

    private static float step(final float pDistance, final float pMaxStep) {
        return Math.max(-pMaxStep, Math.min(pMaxStep, pDistance));
    }

    private float boundX(final float pCenterX) {
        return mBoundsEnabled ? bound(pCenterX, getWidth(), mBoundsMinX, mBoundsMaxX) : pCenterX;
    }

    private float boundY(final float pCenterY) {
        return mBoundsEnabled ? bound(pCenterY, getHeight(), mBoundsMinY, mBoundsMaxY) : pCenterY;
    }

    /** Keeps a span of the given size around the centre inside the bounds (centred when it can't fit). */
    private static float bound(final float pCenter, final float pSize, final float pMin, final float pMax) {
        if (pMax - pMin <= pSize) {
            return (pMin + pMax) / 2;
        }
        return Math.max(pMin + pSize / 2, Math.min(pMax - pSize / 2, pCenter));
    }
}
