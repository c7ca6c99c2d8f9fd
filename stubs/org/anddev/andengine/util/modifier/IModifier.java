package org.anddev.andengine.util.modifier;

/**
 * Stand-in for AndEngine (GLES1)'s modifier: changes an item over a duration, one update at a time.
 */
public interface IModifier<T> {
    float getDuration();

    boolean isFinished();

    boolean isRemoveWhenFinished();

    void setRemoveWhenFinished(boolean pRemoveWhenFinished);

    /** Applies the modifier for the given seconds and returns the seconds it used of them. */
    float onUpdate(float pSecondsElapsed, T pItem);

    void reset();

    /** Thrown where a copy of a modifier or texture region can't be made. */
    class DeepCopyNotSupportedException extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }
}
