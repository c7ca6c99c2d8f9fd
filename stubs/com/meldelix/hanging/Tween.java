package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's entity modifier.
 */
public interface Tween extends TweenSource<Tweenable> {
}
