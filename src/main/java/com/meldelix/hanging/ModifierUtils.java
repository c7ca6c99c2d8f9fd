/*
 * Sums the durations of tween sources, as SequenceModifier does for its total length.
 */
package com.meldelix.hanging;

public class ModifierUtils {
	// ===========================================================
    // Constants
    // ===========================================================

    // ===========================================================
    // Methods
    // ===========================================================


    public static float totalDuration(final TweenSource<?>[] pModifiers) {
        // Float.MIN_VALUE is the smallest positive float; it vanishes in rounding once durations
        // are added, so 1 and 2 seconds sum to 3.
        float duration = Float.MIN_VALUE;
        for(int i = pModifiers.length - 1; i >= 0 ; i--) {
            duration += pModifiers[i].getDuration();
        }
        return duration;
    }
}
