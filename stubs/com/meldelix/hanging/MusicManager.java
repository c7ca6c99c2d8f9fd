package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's music manager. The game plays its sounds through SoundPlayer, so the
 * engine's manager holds nothing to release.
 */
public class MusicManager {
    public void release() {
    }
}
