package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's render state. Nothing is drawn with OpenGL, so there is no state to
 * make current or to restore; the calls are kept so the draw hooks run as they would.
 */
public class SurfaceContext {
    public void makeCurrent() {
    }

    /** Resets any render state a draw hook changed. */
    public void restoreState() {
    }
}
