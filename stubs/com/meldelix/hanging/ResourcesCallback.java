package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's game callback: resources have been created.
 */
public interface ResourcesCallback {
    void onResourcesCreated();
}
