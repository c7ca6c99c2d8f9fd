/*
 * Computes a bounce-out easing curve through one lazily created instance: ease turns elapsed time
 * over duration into a fraction, and easeOut maps that fraction through four parabolic segments
 * that each start and end at 1.
 */
package com.meldelix.hanging;

public class EaseBounceOut implements EaseFunction {
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================

	private static EaseBounceOut INSTANCE;

	// ===========================================================
	// Constructors
	// ===========================================================

	private EaseBounceOut() {

	}

	public static EaseBounceOut getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EaseBounceOut();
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
		return easeOut(pPercentageDone / pDuration);
	}

	public static float easeOut(float pPercentageDone) {
		// Each segment is 7.5625 * x^2 around a centre, dipping to 0.75, 0.9375 and 0.984375 in
		// turn; for x = 0.5 the second branch gives 7.5625 * (-0.04545)^2 + 0.75 = 0.765625.
		if(pPercentageDone < 0.36363637f) {
			return 7.5625f * pPercentageDone * pPercentageDone;
		} else if(pPercentageDone < 0.72727275f) {
			// Java evaluates left to right, so the compound assignment shifts the value before the
			// second factor reads it and both factors use the shifted value.
			return 7.5625f * (pPercentageDone -= 0.54545456f) * pPercentageDone + 0.75f;
		} else if(pPercentageDone < 0.90909094f) {
			return 7.5625f * (pPercentageDone -= 0.81818181f) * pPercentageDone + 0.9375f;
		} else {
			return 7.5625f * (pPercentageDone -= 0.95454544f) * pPercentageDone + 0.984375f;
		}
	}

}
