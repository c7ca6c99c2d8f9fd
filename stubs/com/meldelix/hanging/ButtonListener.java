package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's button click callback.
 */
public interface ButtonListener {
    void onClick(Button button, float x, float y);
}
