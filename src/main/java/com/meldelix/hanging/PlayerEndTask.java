/*
 * Runnable that calls HapticPlaybackThread.invokeLoop on the playback thread it was built with.
 */
package com.meldelix.hanging;

public class PlayerEndTask implements Runnable {
        public final HapticPlaybackThread player;

        public PlayerEndTask(HapticPlaybackThread playbackThread) {
            player = playbackThread;
        }

        @Override
        public void run() {
            HapticPlaybackThread.invokeLoop(player);
        }
    }
