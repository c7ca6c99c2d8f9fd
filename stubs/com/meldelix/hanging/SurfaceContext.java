package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's render state. Nothing is drawn, so it only records whether it is the
 * current context and counts state restores.
 */
public class SurfaceContext {
    private static final ThreadLocal<SurfaceContext> CURRENT = new ThreadLocal<SurfaceContext>();

    public void makeCurrent() {
        CURRENT.set(this);
    }

    public boolean isCurrent() {
        return CURRENT.get() == this;
    }

    /** Resets any render state a draw hook changed. */
    public void restoreState() {
    }
}
