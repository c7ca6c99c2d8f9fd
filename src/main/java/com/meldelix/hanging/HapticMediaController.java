/*
 * Connects a haptic playback thread to an external playback controller. Messages posted to
 * syncHandler run on the looper given to the constructor. They are dispatched by
 * PlayerMessageHandler: seeks are passed to the thread, download errors and buffering change the
 * controller's state, and data-available reports are timed with PlaybackTimer before the
 * controller starts playback. start must come before the methods that use playbackThread. stop
 * waits a short time for the thread to report that it has stopped, then drops it.
 * bufferingPosition and syncCounter are shared by the public methods and the handler.
 */
package com.meldelix.hanging;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

public class HapticMediaController {
    /**
     * Seek target used by syncPlayback. Buffering reports and setBufferingPosition set it, and
     * resetPlayback sets it back to 0.
     */
    private AtomicInteger bufferingPosition = new AtomicInteger();
    /**
     * Incremented on every syncPlayback, so each seek check carries a new counter, which returns
     * as arg2 of the data-available message.
     */
    private AtomicInteger syncCounter = new AtomicInteger();
    private PlaybackController controller;
    private Handler syncHandler;
    private HapticPlaybackThread playbackThread;
    /**
     * Reset on each sync and on each playback-start message, and advanced on each data-available
     * report.
     */
    private PlaybackTimer timer = new PlaybackTimer();
    /**
     * Posted to the playback thread's handler by startPeriodicSync, and removed by resetPlayback
     * and stop.
     */
    private Runnable syncTask = new PlayerProgressUpdater(this);

    public HapticMediaController(Looper looper, PlaybackController controller) {
        this.controller = controller;
        // Every handleMessage case runs on the thread of the supplied looper.
        syncHandler = new PlayerMessageHandler(this, looper);
    }

    private void seekPlayback(int position, long totalDuration) {
        playbackThread.seekTo(position, totalDuration);
    }

    private void handleDownloadError(Message msg) {
        Exception ex = (Exception) msg.getData().getSerializable("haptic_download_exception");

        // Only HTTP failures also log a status code; any error still ends in STOPPED_DUE_TO_ERROR.
        if (ex instanceof HttpStatusException) {
            HttpStatusException statusEx = (HttpStatusException) ex;
            DebugLogger.warn("MediaController", "caught HttpUnsuccessfulExcetion http status code = " + statusEx.getStatusCode());
        }

        DebugLogger.warn("MediaController", "HapticDownloadError: " + ex.getMessage());

        controller.setState(PlaybackState.STOPPED_DUE_TO_ERROR);
    }

    private void setBuffering(int position) {
        bufferingPosition.set(position);
        controller.setState(PlaybackState.PAUSED_DUE_TO_BUFFERING);
    }

    /**
     * Polls the thread's running flag in waits of 200 ms. The thread's notifyAllWaiters can end a
     * wait early. Waiting for the thread to start has no limit. Waiting for it to stop gives up
     * after 5 waits, about one second.
     */
    private void waitForPlaybackState(boolean running) {
        int retryCount = 0;
        int MaxRetries = 5;
        boolean state = playbackThread.isRunning();

        // Loops while the flag differs from the target: for running=true it loops while the flag
        // is false.
        while (running ? !state : state) {
            // wait needs the thread object's monitor, and the thread calls notifyAll on that same
            // monitor.
            synchronized (playbackThread) {
                try {
                    playbackThread.wait(200L);
                } catch (InterruptedException ignored) {
                }
            }

            state = playbackThread.isRunning();
            retryCount++;

            if (!running && MaxRetries <= retryCount) {
                break;
            }
        }
    }

    public void startPeriodicSync() {
        if (playbackThread != null) {
            // Runs once, 200 ms later, on the playback thread's looper. Nothing here posts it
            // again.
            playbackThread.getHandlerPublic().postDelayed(syncTask, 200L);
        } else {
            DebugLogger.warn("MediaController", "Can't start periodic sync since haptic playback thread stopped.");
        }
    }

    /**
     * Checks isFinished at most 5 times at 200 ms each, so it returns within about a second even
     * if the thread never finishes. An interrupted wait still counts as a try.
     */
    public void waitUntilReady() {
        int tries = 0;
        int MaxTries = 5;

        boolean finished = playbackThread.isFinished();
        while (!finished && tries < MaxTries) {
            synchronized (playbackThread) {
                try {
                    playbackThread.wait(200L);
                } catch (InterruptedException exc) {
                }
            }

            finished = playbackThread.isFinished();
            tries++;
        }
    }

    public void stop(Handler handler) {
        if (playbackThread != null) {
            playbackThread.stopThread();
            // Keeps the reference until the thread reports it is not running, or until 5 polls
            // have passed.
            waitForPlaybackState(false);
            playbackThread = null;
        }

        // Runs even when no thread was active, on whatever handler the caller passes.
        handler.removeCallbacks(syncTask);
    }

    public void start(HapticPlaybackThread playbackThread) {
        this.playbackThread = playbackThread;
        this.playbackThread.start();

        // Blocks until run() has created the thread's handler and set running. Otherwise later
        // calls to getHandlerPublic could get no handler.
        waitForPlaybackState(true);
    }

    public int syncPlayback() {
        timer.reset();
        // Asks the thread to check data at the last buffered position. If the data is there, the
        // answer returns as message 6 carrying this counter.
        playbackThread.scheduleSeek(bufferingPosition.get(), syncCounter.incrementAndGet());
        return 0;
    }

    private int pausePlayback() {
        // Sends the thread's start-playback message (5). It is reached from pausePlaybackPublic
        // and from the playback-finished case.
        playbackThread.startPlaybackLoop();
        return 0;
    }

    public int resetPlayback() {
        // The position is cleared here, message 4 makes the thread stop playback and zero its own
        // positions, and the sync task is removed.
        bufferingPosition.set(0);
        playbackThread.flushEvents();
        playbackThread.getHandlerPublic().removeCallbacks(syncTask);
        return 0;
    }

    public boolean isPlayingState() {
        return controller.getState() == PlaybackState.PLAYING;
    }

    public int play() {
        return syncPlayback();
    }

    public int pausePlaybackPublic() {
        return pausePlayback();
    }

    public void setBufferingPosition(int position) {
        bufferingPosition.set(position);
    }

    public int getCurrentPosition() {
        // The cast drops the upper bits of the controller's long position.
        return (int) controller.getPosition();
    }

    public long getPlaybackTime() {
        return controller.getPlaybackTime();
    }

    public Handler getSyncHandler() {
        return syncHandler;
    }

    private class PlayerMessageHandler extends android.os.Handler {
        public PlayerMessageHandler(HapticMediaController controller, Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            int eventType = message.what;

            switch (eventType) {
                case Constants.HAPTIC_SEEK: {
                    Bundle data = message.getData();
                    // A missing key gives 0 for either value.
                    final int position = data.getInt("haptic_resource_offset");
                    final long totalDuration = data.getLong("total_playback_duration");

                    // The duration is passed as the thread's uptime argument, which the thread
                    // uses as the uptime base for scheduling when it is already playing.
                    seekPlayback(position, totalDuration);
                    break;
                }
                case Constants.HAPTIC_SEEK_ERROR: {
                    handleDownloadError(message);
                    break;
                }
                case Constants.HAPTIC_DOWNLOAD_BUFFERING: {
                    int position = message.getData().getInt("haptic_download_buffered");
                    setBuffering(position);
                    break;
                }
                case 6: { // data available at position
                    // Advanced before the counter check, so reports that are rejected still
                    // advance the timer.
                    timer.advance();

                    int offset = message.arg1;
                    int counter = message.arg2;

                    // Reports whose counter the timer does not accept are dropped.
                    if (timer.isMasterCounter(counter)) {
                        // Worked example: offset 1000, timer position 200 and end presentation
                        // time 900 give a delay of 300. The start message is then posted 300 ms
                        // later with the counter. A delay of 0 or less starts at once.
                        long delay = (offset + timer.getPosition()) - timer.getEndPresentationTime();
                        if (0 < delay) {
                            syncHandler.sendMessageDelayed(syncHandler.obtainMessage(
                                    Constants.HAPTIC_PLAYBACK_START, offset, counter), delay);
                        } else {
                            // The immediate path sends 0 as the counter, not the report's counter.
                            // It also moves the thread's position to this offset as of the current
                            // uptime.
                            syncHandler.sendMessage(syncHandler.obtainMessage(
                                    Constants.HAPTIC_PLAYBACK_START, offset, 0));

                            playbackThread.syncPosition(offset, SystemClock.uptimeMillis());
                        }
                    }
                    break;
                }
                case Constants.HAPTIC_PLAYBACK_START: {
                    int offset = message.arg1;
                    int counter = message.arg2;

                    // Reset before the counter check, so it happens for every start message.
                    timer.reset();
                    if (timer.isMasterCounter(counter)) {
                        controller.startPlayback(offset);
                    }
                    break;
                }
                case 8: { // playback finished
                    pausePlayback();
                    break;
                }
                case Constants.PLAYBACK_ERROR: {
                    // Scheduled events are flushed before stopping at arg2.
                    playbackThread.flushEvents();
                    controller.stopAt(message.arg2);
                    break;
                }
                case 7: { // data not found or playback error
                    // Stops at arg2 without flushing the thread's events.
                    controller.stopAt(message.arg2);
                    break;
                }
            }
        }
    }
}
