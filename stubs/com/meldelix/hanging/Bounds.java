package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's shape bounds: position and size of a sprite.
 */
public interface Bounds {
    float getX();

    float getY();

    float getWidth();

    float getHeight();
}
