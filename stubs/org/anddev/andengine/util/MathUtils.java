package org.anddev.andengine.util;

/**
 * Stand-in for AndEngine (GLES1)'s math helpers.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /** Writes the running sums of pValues, each times pFactor, into pTargetValues. */
    public static void arraySumInto(final long[] pValues, final long[] pTargetValues, final long pFactor) {
        long sum = 0;
        for (int i = 0; i < pValues.length; i++) {
            sum += pValues[i] * pFactor;
            pTargetValues[i] = sum;
        }
    }
}
