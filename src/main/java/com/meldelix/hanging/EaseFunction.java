package com.meldelix.hanging;

/**
 * Declares the easing contract: given elapsed time and total duration, return an eased progress
 * value.
 */
public interface EaseFunction {
	// ===========================================================
    // Constants
    // ===========================================================

    // ===========================================================
    // Methods
    // ===========================================================

    float ease(float pPercentageDone, float pDuration);
}
