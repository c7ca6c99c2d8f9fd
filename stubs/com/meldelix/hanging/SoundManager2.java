package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's sound manager. The game plays its sounds through SoundPlayer, so the
 * engine's manager only records whether it was released.
 */
public class SoundManager2 {
    private boolean released;

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
