/*
 * Handler that runs playback commands for a HapticPlaybackThread, switching on the message code
 * and calling the thread's static accessors and invoke methods. Code 3 creates and prepares the
 * haptic session; 1 sets timecode, sync id and frame count before rechecking position; 2 starts
 * playback at a timecode and uptime from the message bundle; 4, 5, 9 and 8 start, stop, release
 * and forward.
 */
package com.meldelix.hanging;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class HapticMessageHandler extends Handler {

        public final HapticPlaybackThread player;

        private HapticMessageHandler(HapticPlaybackThread player) {
            super();
            this.player = player;
        }

        /**
         * The PlayerStartTask argument is ignored; it only makes this constructor public.
         */
        public HapticMessageHandler(HapticPlaybackThread player, PlayerStartTask token) {
            this(player);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes not listed here leave the switch with no effect.
            switch (msg.what) {
                case 3:
                    // The session is built once from the source and session parameters; if
                    // creation yields null, the later steps are skipped.
                    if (HapticPlaybackThread.getSession(player) == null) {
                        HapticPlaybackThread.setSession(player, HapticSession.create(HapticPlaybackThread.getSource(player), HapticPlaybackThread.getSessionParams(player)));
                    }

                    // A frame length already set is kept; only zero is replaced with the
                    // session's.
                    if (HapticPlaybackThread.getSession(player) != null && HapticPlaybackThread.getFrameLength(player) == 0) {
                        HapticPlaybackThread.setFrameLength(player, HapticPlaybackThread.getSession(player).getFrameLength());
                    }

                    if (HapticPlaybackThread.getSession(player) != null) {
                        HapticPlaybackThread.getSession(player).prepare(msg.arg1);
                    }
                    break;
                case 1:
                    // Pending check-task callbacks are removed before the new timecode (arg1) and
                    // sync id (arg2) are stored and the played-frame count is zeroed.
                    HapticPlaybackThread.getHandler(player).removeCallbacks(HapticPlaybackThread.getCheckTask(player));
                    HapticPlaybackThread.setTimecode(player, msg.arg1);
                    HapticPlaybackThread.setSyncId(player, msg.arg2);
                    HapticPlaybackThread.setPlayedFrames(player, 0);
                    HapticPlaybackThread.invokeCheckPosition(player);
                    break;
                case 4:
                    HapticPlaybackThread.invokeStart(player);
                    break;
                case 5:
                    HapticPlaybackThread.invokeStop(player);
                    break;
                case 9:
                    HapticPlaybackThread.invokeRelease(player);
                    break;
                case 8:
                    HapticPlaybackThread.invokeForwardMessage(player, msg);
                    break;
                case 2:
                    Bundle data = msg.getData();
                    int timecode = data.getInt("playback_timecode");
                    long uptime = data.getLong("playback_uptime");
                    HapticPlaybackThread.invokeStartPlayback(player, timecode, uptime);
                    break;
            }
        }
    }
