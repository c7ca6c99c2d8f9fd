package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's modifier listener: told when a modifier starts and when it finishes.
 */
public interface TweenCompleteListener<T> {
    void onModifierStarted(TweenSource<T> modifier, T item);

    void onModifierFinished(TweenSource<T> modifier, T item);
}
