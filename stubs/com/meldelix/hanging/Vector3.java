package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's three-float vector.
 */
public class Vector3 {
    public final float x;
    public final float y;
    public final float z;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
