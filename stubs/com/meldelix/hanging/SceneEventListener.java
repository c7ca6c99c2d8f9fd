package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's scene touch listener. It gets the events no touch area consumed.
 */
public interface SceneEventListener {
    boolean onSceneEvent(Scene scene, TouchEvent event);
}
