package com.meldelix.hanging.andengine;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.EntityModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Moves an entity along a cubic Bezier curve from (x1, y1) to (x4, y4), pulled toward the control
 * points (x2, y2) and (x3, y3), and turns it to face the way it is moving: an entity that moves
 * straight up is not rotated.
 */
public class RotateCubicBezierMoveModifier extends EntityModifier {
	private final float mX1, mY1, mX2, mY2, mX3, mY3, mX4, mY4;

	public RotateCubicBezierMoveModifier(final float pDuration, final float pX1, final float pY1, final float pX2, final float pY2,
			final float pX3, final float pY3, final float pX4, final float pY4, final IEaseFunction pEaseFunction) {
		super(pDuration, null, pEaseFunction);
		mX1 = pX1;
		mY1 = pY1;
		mX2 = pX2;
		mY2 = pY2;
		mX3 = pX3;
		mY3 = pY3;
		mX4 = pX4;
		mY4 = pY4;
	}

	@Override
	protected void onManagedUpdate(final float pPercentage, final IEntity pItem) {
		final float t = pPercentage;
		final float u = 1 - t;
		final float x = u * u * u * mX1 + 3 * u * u * t * mX2 + 3 * u * t * t * mX3 + t * t * t * mX4;
		final float y = u * u * u * mY1 + 3 * u * u * t * mY2 + 3 * u * t * t * mY3 + t * t * t * mY4;
		// The curve's direction at t (its derivative).
		final float dx = 3 * u * u * (mX2 - mX1) + 6 * u * t * (mX3 - mX2) + 3 * t * t * (mX4 - mX3);
		final float dy = 3 * u * u * (mY2 - mY1) + 6 * u * t * (mY3 - mY2) + 3 * t * t * (mY4 - mY3);
		pItem.setPosition(x, y);
		if (dx != 0 || dy != 0) {
			pItem.setRotation((float) Math.toDegrees(Math.atan2(dx, -dy)));
		}
	}
}
