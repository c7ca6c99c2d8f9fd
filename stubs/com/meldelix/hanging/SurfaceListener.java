package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's renderer listener: told when the render surface is created or resized.
 */
public interface SurfaceListener {
    void onSurfaceCreated(SurfaceContext surfaceContext);

    void onSurfaceChanged(SurfaceContext surfaceContext, int width, int height);
}
