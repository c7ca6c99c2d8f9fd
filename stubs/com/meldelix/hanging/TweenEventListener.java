package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's entity modifier listener.
 */
public interface TweenEventListener<T> extends TweenCompleteListener<T> {
}
