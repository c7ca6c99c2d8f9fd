/*
 * Extends the smooth-scrolling camera so that one optional listener is called whenever it moves or
 * zooms, and lets the easing be switched off by lifting its speed limits. onUpdate compares
 * position and zoom with their targets before the superclass step, and calls the listener while
 * either is more than 0.1 away. The direct setters call it every time. disableSmoothness saves the
 * current limits and enableSmoothness puts them back.
 */
package com.meldelix.hanging.andengine;

import org.anddev.andengine.engine.camera.SmoothCamera;

/**
 * A SmoothCamera that notifies a listener whenever it moves or zooms, and
 * whose smoothness can be switched off and back on.
 * 
 * Its size is set through mMinX, mMinY, mMaxX and mMaxY.
 * 
 */
public class AwesomeCamera extends SmoothCamera {
	private static final float EPSILON = 0.1f;
	private float mOldMaxVelocityX;
	private float mOldMaxVelocityY;
	private float mOldMaxZoomFactorChange;
	private boolean mSmoothnessEnabled = true;
	private AwesomeCameraListener mListener = null;
	
	public AwesomeCamera(float pX, float pY, float pWidth, float pHeight, float pMaxVelocityX, float pMaxVelocityY, float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight, pMaxVelocityX, pMaxVelocityY, pMaxZoomFactorChange);
		mOldMaxVelocityX = pMaxVelocityX;
		mOldMaxVelocityY = pMaxVelocityY;
		mOldMaxZoomFactorChange = pMaxZoomFactorChange;
	}

	/**
	 * Moves the right bound relative to mMinX; for example, mMinX 0 and width 480 give mMaxX 480.
	 */
	public void setWidth(float width) {
		this.mMaxX = this.mMinX + width;
	}
	
	public void setHeight(float height) {
		this.mMaxY = this.mMinY + height;
	}

	public interface AwesomeCameraListener {
		public void onCameraMove();
	}

	public void setListener(AwesomeCameraListener aListener) {
		mListener = aListener;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		// These values are read before super.onUpdate moves the camera, so the callback fires on
		// any frame that starts more than EPSILON from the target. Example: center 100 with target
		// 100.05 gives no callback.
		float centerX = this.getCenterX();
		float centerY = this.getCenterY();
		float targetCenterX = this.mTargetCenterX;
		float targetCenterY = this.mTargetCenterY;

		float zoomFactor = this.getZoomFactor();
		float targetZoomFactor = this.mTargetZoomFactor;

		super.onUpdate(pSecondsElapsed);

		if (Math.abs(centerX - targetCenterX) > EPSILON ||
			Math.abs(centerY - targetCenterY) > EPSILON ||
			Math.abs(zoomFactor - targetZoomFactor) > EPSILON) {
			makeCallback();
		}
	}

	@Override
	public void setCenterDirect(final float pCenterX, final float pCenterY) {
		super.setCenterDirect(pCenterX, pCenterY);
		makeCallback();
	}

	@Override
	public void setZoomFactorDirect(final float pZoomFactor) {
		super.setZoomFactorDirect(pZoomFactor);
		makeCallback();
	}

	public void disableSmoothness() {
		// Limits are saved only when smoothness was on, so a second disable does not store
		// Float.MAX_VALUE as the values to restore.
		if (mSmoothnessEnabled) {
			mOldMaxVelocityX = mMaxVelocityX;
			mOldMaxVelocityY = mMaxVelocityY;
			mOldMaxZoomFactorChange = mMaxZoomFactorChange;
		}
		mSmoothnessEnabled = false;
		this.setMaxVelocity(Float.MAX_VALUE, Float.MAX_VALUE);
		this.setMaxZoomFactorChange(Float.MAX_VALUE);
	}

	public void enableSmoothness() {
		if (!mSmoothnessEnabled) {
			this.setMaxVelocity(mOldMaxVelocityX, mOldMaxVelocityY);
			this.setMaxZoomFactorChange(mOldMaxZoomFactorChange);
		}
		mSmoothnessEnabled = true;
	}

	private void makeCallback() {
		if (mListener != null) {
			mListener.onCameraMove();
		}
	}
}
