/*
 * Keeps the shown rectangle as its edges; setCenter shifts both edges of each axis alike, so the
 * size stays the same.
 */
package org.anddev.andengine.engine.camera;

/**
 * Stand-in for AndEngine (GLES1)'s camera: the rectangle of the scene that is shown, moved by its
 * centre.
 */
public class Camera {
    protected float mMinX;
    protected float mMaxX;
    protected float mMinY;
    protected float mMaxY;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        mMinX = pX;
        mMaxX = pX + pWidth;
        mMinY = pY;
        mMaxY = pY + pHeight;
    }

    public float getMinX() {
        return mMinX;
    }

    public float getMaxX() {
        return mMaxX;
    }

    public float getMinY() {
        return mMinY;
    }

    public float getMaxY() {
        return mMaxY;
    }

    public float getWidth() {
        return mMaxX - mMinX;
    }

    public float getHeight() {
        return mMaxY - mMinY;
    }

    public float getCenterX() {
        return (mMinX + mMaxX) / 2;
    }

    public float getCenterY() {
        return (mMinY + mMaxY) / 2;
    }

    public void setCenter(final float pCenterX, final float pCenterY) {
        final float dX = pCenterX - getCenterX();
        final float dY = pCenterY - getCenterY();
        mMinX += dX;
        mMaxX += dX;
        mMinY += dY;
        mMaxY += dY;
    }

    public void offsetCenter(final float pX, final float pY) {
        setCenter(getCenterX() + pX, getCenterY() + pY);
    }

    /** The scene point under a point of a surface of the given size. */
    public float[] convertSurfaceToScene(final float pSurfaceX, final float pSurfaceY, final int pSurfaceWidth,
            final int pSurfaceHeight) {
        return new float[] { mMinX + pSurfaceX / pSurfaceWidth * getWidth(), mMinY + pSurfaceY / pSurfaceHeight * getHeight() };
    }

    /**
     * Empty in this stub; AndEngine's camera updates its HUD and chased entity here.
     */
    public void onUpdate(final float pSecondsElapsed) {
    }
}
