/*
 * Runnable that calls HapticPlaybackThread.invokeCheckPosition on the playback thread it was built
 * with.
 */
package com.meldelix.hanging;

public class PlayerStartTask implements Runnable {
        public final HapticPlaybackThread player;

        public PlayerStartTask(HapticPlaybackThread playbackThread) {
            player = playbackThread;
        }

        @Override
        public void run() {
            HapticPlaybackThread.invokeCheckPosition(player);
        }
    }
