/*
 * Runnable that, while the controller is playing and has a playback thread, passes that thread the
 * current position and playback time, then reschedules itself one second later on the thread's
 * handler.
 */
package com.meldelix.hanging;

public class PlayerProgressUpdater implements Runnable {

        public final HapticMediaController player;

        public PlayerProgressUpdater(HapticMediaController hapticMediaController) {
            player = hapticMediaController;
        }

        @Override
        public void run() {
            if (player.isPlayingState() && HapticMediaController.getPlaybackThread(player) != null) {
                HapticMediaController.getPlaybackThread(player).syncPosition(player.getCurrentPosition(), player.getPlaybackTime());
                // Removing this runnable first keeps only one copy queued.
                HapticMediaController.getPlaybackThread(player).getHandlerPublic().removeCallbacks(this);
                HapticMediaController.getPlaybackThread(player).getHandlerPublic().postDelayed(this, 1000L);
            }
        }
    }
