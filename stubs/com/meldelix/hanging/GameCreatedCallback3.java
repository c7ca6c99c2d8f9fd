package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's game callback: the scene has been populated.
 */
public interface GameCreatedCallback3 {
    void onGameCreated();
}
