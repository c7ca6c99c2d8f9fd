package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's modifier: something that changes an item over time. update returns
 * the seconds it used of the given slice.
 */
public interface TweenSource<T> {
    float getDuration();

    float getSecondsElapsed();

    float update(float secondsElapsed, T item);

    void reset();

    boolean isFinished();

    boolean isAutoRemove();

    /** When set, the owning entity drops the tween once it has finished. */
    void setAutoRemove(boolean autoRemove);

    void addModifierListener(TweenCompleteListener<T> listener);

    boolean removeModifierListener(TweenCompleteListener<T> listener);
}
