/*
 * Handler on a given Looper that reacts to buffering and download messages for a
 * HapticMediaController. Code 7 passes arg1 to invokeSetBuffering, 8 goes to the download-error
 * path, 6 resumes once buffering ends, and other codes are ignored.
 */
package com.meldelix.hanging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class PlayerMessageHandler extends Handler{

        public final HapticMediaController player;
        public PlayerMessageHandler(HapticMediaController hapticMediaController, Looper looper) {
            super(looper);
            player = hapticMediaController;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    HapticMediaController.invokeSetBuffering(player, msg.arg1);
                    break;
                case 6:
                    // Acts only if arg1 still equals the buffering position and arg2 the sync
                    // counter, so a message carrying older values is dropped.
                    if (HapticMediaController.getBufferingPosition(player).get() == msg.arg1 && HapticMediaController.getSyncCounter(player).get() == msg.arg2) {
                        if (HapticMediaController.getController(player).getState() == PlaybackState.PAUSED_DUE_TO_BUFFERING) {
                            HapticMediaController.getController(player).setState(PlaybackState.PLAYING);
                        } else {
                            // If playback was not paused for buffering, it seeks to the buffering
                            // position at the current uptime and periodic sync restarts.
                            HapticMediaController.invokeSeekPlayback(player, HapticMediaController.getBufferingPosition(player).get(), SystemClock.uptimeMillis());
                            player.startPeriodicSync();
                        }
                    }
                    break;
                case 8:
                    HapticMediaController.invokeHandleDownloadError(player, msg);
                    break;
                default:
                    break;
            }
        }
    }
