package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's modifier matcher, used to remove an entity's tweens.
 */
public interface TweenFilter {
    boolean accept(TweenSource<Tweenable> tween);
}
