package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's touch area, registered with a Scene.
 */
public interface TouchArea {
    /** True when the scene point lies inside the area. */
    boolean contains(float sceneX, float sceneY);

    /** Returns true when the area consumed the event. Coordinates are local to the area. */
    boolean onAreaTouched(TouchEvent event, float localX, float localY);
}
