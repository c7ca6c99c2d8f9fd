package org.anddev.andengine.util.modifier.ease;

/**
 * Stand-in for AndEngine (GLES1)'s linear ease: progress in step with time.
 */
public class EaseLinear implements IEaseFunction {
    private static EaseLinear sInstance;

    private EaseLinear() {
    }

    public static EaseLinear getInstance() {
        if (sInstance == null) {
            sInstance = new EaseLinear();
        }
        return sInstance;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        return pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
    }
}
