package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's music manager. The game plays its music through SoundPlayer, so the
 * engine's manager only records whether it was released.
 */
public class MusicManager {
    private boolean released;

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
