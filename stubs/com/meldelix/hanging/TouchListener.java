package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's sprite touch callback: called when a touch on the sprite is
 * released inside it.
 */
public interface TouchListener {
    void onTouch(Sprite sprite, float x, float y);
}
