package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's sound manager. The game plays its sounds through SoundPlayer, so the
 * engine's manager holds nothing to release.
 */
public class SoundManager2 {
    public void release() {
    }
}
