/*
 * Maps progress to a bounce-in easing value by mirroring the bounce-out curve, shared as one
 * lazily created instance. ease divides elapsed time by duration and passes the fraction to
 * easeIn, which subtracts EaseBounceOut.easeOut of the remaining fraction from 1, so the bounces
 * come at the start instead of the end.
 */
package com.meldelix.hanging;

public class EaseBounceIn implements EaseFunction {
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================

	private static EaseBounceIn INSTANCE;

	// ===========================================================
	// Constructors
	// ===========================================================

	private EaseBounceIn() {

	}

	public static EaseBounceIn getInstance() {
		// Created on the first call and returned on every later one, with no locking around the
		// check.
		if (INSTANCE == null) {
			INSTANCE = new EaseBounceIn();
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
		return easeIn(pPercentageDone / pDuration);
	}

	public static float easeIn(final float pPercentageDone) {
		// Reflects the bounce-out curve: at 0 this is 1 - easeOut(1) = 0, and at 1 it is 1 -
		// easeOut(0) = 1.
		return 1 - EaseBounceOut.easeOut(1 - pPercentageDone);
	}


	// ===========================================================
	// Methods
	// ===========================================================

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}
