/*
 * A move tween that also turns the object to face the way it is moving: after each step it sets
 * the rotation to the angle of that step's displacement plus 90 degrees.
 */
package com.meldelix.hanging;

public class RotatingSprite extends MoveTween
{
	
	public RotatingSprite(float x, float y, float width, float height,
			float originX, float originY, float finalX, float finalY,
			float duration, EaseFunction easeFunction) {
		super(x, y, width, height, originX, originY, finalX, finalY, duration,
				easeFunction);

	}
	
	@Override
	protected void applyTween(float dt, Tweenable obj) {
		float origX = obj.getX();
		float origY = obj.getY();
		
		super.applyTween(dt, obj);
		
		float deltaX = obj.getX() - origX; 
		float deltaY = obj.getY() - origY;
		
		float rotRad = MathUtils.atan2(deltaY, deltaX);
		float rotDeg = MathUtils.toDegrees(rotRad);
		
		// Moving straight right (dx 1, dy 0) gives atan2 0 and a rotation of 90; a step with no
		// movement also gives 90.
		obj.setRotation(rotDeg + 90);
	}
}
