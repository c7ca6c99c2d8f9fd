/*
 * A MotionSprite that calls an optional ChangeListener when it is placed directly, or when an
 * update starts while it is still away from its target. suspend saves the current acceleration,
 * velocity and rotation limits and lifts them to Float.MAX_VALUE; resume restores the saved
 * limits.
 */
package com.meldelix.hanging;

public class ObservableSprite extends MotionSprite {
	private boolean stateSaved = true;
	private float savedAcceleration;
	private float savedVelocity;
	private float savedRotation;
	private ChangeListener listener = null;

	public ObservableSprite(float x, float y, float width, float height,
			float maxAcceleration, float maxVelocity, float maxRotation) {

		super(x, y, width, height, maxAcceleration, maxVelocity, maxRotation);
		
		savedAcceleration = maxAcceleration;
		savedVelocity = maxVelocity;
		savedRotation = maxRotation;
	}
	
	public void setListener(ChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void update(float secondsSinceLastFrame) {
		float prevX = getCurrentX();
		float prevY = getCurrentY();
		float prevRot = getCurrentRotation();
		
		// Targets are read before super.update, and the check compares the position from before
		// the update with them: being 2 units away notifies, being 0.5 away does not.
		float newX = targetX;
		float newY = targetY;
		float newRot = targetRotation;

		super.update(secondsSinceLastFrame);
		
		// notify while the sprite is still away from its target
		if (Math.abs(prevX - newX) > 1 ||
			Math.abs(prevY - newY) > 1 ||
			Math.abs(prevRot - newRot) > 1) {
			notifyListener();
		}
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		
		notifyListener();
	}
	public void suspend() {
		
		// Only the first suspend in a row saves the limits, so a second suspend does not overwrite
		// them with MAX_VALUE.
		if (stateSaved) {
			savedAcceleration = maxAcceleration;
			savedVelocity = maxVelocity;
			savedRotation = maxRotation;
		}
		
		stateSaved = false;
		
		setMotionLimits(Float.MAX_VALUE, Float.MAX_VALUE);
		setMaxRotation(Float.MAX_VALUE);
	}

	public void resume() {
		// Calling resume without an earlier suspend changes nothing.
		if (!stateSaved) {
			setMotionLimits(savedAcceleration, savedVelocity);
			setMaxRotation(savedRotation);
		}
		
		stateSaved = true;
	}
	
	private void notifyListener() {
		if (listener != null) {
			listener.onChanged();
		}
	}
}
