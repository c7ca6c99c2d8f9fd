/*
 * Provides linear easing through one lazily created shared instance; ease returns elapsed time
 * over duration, so progress grows at a constant rate.
 */
package com.meldelix.hanging;

public class EaseLinear implements EaseFunction {
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================

	private static EaseLinear INSTANCE;

	// ===========================================================
	// Constructors
	// ===========================================================

	private EaseLinear() {

	}

	public static EaseLinear getInstance() {
		// Created on the first call; later calls return the same object, with no locking around
		// the check.
		if (INSTANCE == null) {
			INSTANCE = new EaseLinear();
		}
		return INSTANCE;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	// ===========================================================
	// Methods for/from SuperClass/Interfaces and Override
	// ===========================================================

	@Override
	public float ease(final float pPercentageDone, final float pDuration) {
		// Example: 1.5 of 3 seconds gives 0.5; there is no clamping, so elapsed time past the
		// duration gives values above 1.
		return pPercentageDone / pDuration;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}
