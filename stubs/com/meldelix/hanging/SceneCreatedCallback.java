package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's game callback: the scene has been created.
 */
public interface SceneCreatedCallback {
    void onSceneCreated(Scene scene);
}
