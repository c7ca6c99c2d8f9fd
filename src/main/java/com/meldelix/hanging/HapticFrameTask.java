/*
 * Runnable that plays one scheduled haptic frame for a HapticPlaybackThread and then posts that
 * thread's update task. It removes itself from the player's pending list under the task lock,
 * sends its bytes to the device only when scheduledUptime is at least dueUptime and output is
 * enabled, and records frame timing under the timing lock.
 */
package com.meldelix.hanging;

import android.os.SystemClock;

public class HapticFrameTask implements Runnable {
        public final HapticPlaybackThread player;
        private final byte[] data;
        private final long scheduledUptime;
        private final long dueUptime;
        private final int frameIndex;
        private final long timecode;

        public HapticFrameTask(HapticPlaybackThread player, long scheduledUptime, long dueUptime, byte[] data, int frameIndex, long timecode) {
            this.player = player;
            this.data = data;
            this.scheduledUptime = scheduledUptime;
            this.dueUptime = dueUptime;
            this.frameIndex = frameIndex;
            this.timecode = timecode;
        }

        @Override
        public void run() {
            // A player that is not playing ignores the frame, and the update task is not posted.
            if (!HapticPlaybackThread.isPlaying(player)) {
                return;
            }

            synchronized (HapticPlaybackThread.getTaskLock(player)) {
                HapticPlaybackThread.getPendingTasks(player).remove(this);
            }

            // When scheduledUptime is below dueUptime the frame is neither played nor timed, but
            // the update task is still posted.
            if (scheduledUptime >= dueUptime) {
                if (HapticPlaybackThread.getOutputControl(player).isEnabled()) {
                    HapticPlaybackThread.getHapticDevice(player).playBuffer(data, data.length, timecode, frameIndex);
                }

                // Frame length, last timecode and last uptime are written together under the
                // timing lock so readers see a matching set.
                synchronized (HapticPlaybackThread.getTimingLock(player)) {
                    HapticPlaybackThread.applyFrameLength(player, HapticPlaybackThread.getFrameLength(player));
                    HapticPlaybackThread.setLastTimecode(player, HapticPlaybackThread.getTimecode(player));
                    HapticPlaybackThread.setLastUptime(player, SystemClock.uptimeMillis());
                }
            }

            HapticPlaybackThread.getHandler(player).post(HapticPlaybackThread.getUpdateTask(player));
        }
    }
