/*
 * Runs a looper thread that plays haptic data from a HapticSource as posted HapticFrameTask
 * runnables. run() raises the thread's priority, creates the looper and HapticMessageHandler,
 * starts a HapticLoader with that handler, then sets running and wakes waiters. Most public
 * methods only post messages, so playback state changes on the looper thread. positionLock guards
 * the position and timing fields and queueLock guards the task list, because syncPosition and
 * cancelScheduledEvents run on the caller's thread. Results go to callbackHandler as messages 6, 7
 * and 8. Methods that use handler need run() to have created it first.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.immersion.content.EndpointWarp;

import java.util.ArrayList;

public class HapticPlaybackThread extends Thread {

    private final String threadName;
    /**
     * Cleared by startPlayback and set by stopPlayback. Callers poll it through isFinished.
     */
    public volatile boolean finished = false;
    /**
     * run, quit2 and stopThread each change it and then call notifyAllWaiters.
     */
    public volatile boolean running = false;
    private Handler handler;
    public Context context;
    private Looper looper;
    private HapticLoader loader;
    private HapticSource source;
    private HapticVibrator vibrator;
    private final PlaybackTimer timer = new PlaybackTimer();
    private final Handler callbackHandler;
    /**
     * Uptime base in ms that each frame's postAtTime time is measured from.
     */
    private long eventDuration;

    private Object positionLock = new Object();
    /**
     * Current playback position in milliseconds.
     */
    private int currentPosition;
    /**
     * The time that playback position was set last.
     */
    private long startUptime;
    /**
     * Expected playback position in milliseconds.
     */
    private int expectedPosition;

    /**
     * Position waiting for a data check. It is set by a seek check, and by a seek while not
     * playing.
     */
    private int position;
    /**
     * Offset in ms added to eventDuration for the next frame. Each scheduled frame adds
     * eventDuration2 to it.
     */
    private int scheduledOffset;
    /**
     * Spacing between frames in ms. It is 0 when the object is built, and this class only reads
     * it.
     */
    private int eventDuration2 = 0;
    private Object queueLock = new Object();
    /**
     * Posted frame tasks, kept so cancelScheduledEvents can remove them from the handler.
     */
    private ArrayList<HapticFrameTask> scheduledEvents;

    /**
     * Counter sent back with a data-available report. Integer.MIN_VALUE suppresses the report.
     */
    private int pendingOffset;
    /**
     * Set when the finish notification is forwarded. checkPosition then does nothing until the
     * next seek check clears it.
     */
    private boolean finishing = false;
    private boolean playing = false;
    private boolean looping = false;

    /**
     * Checks made since the last seek check (message 1) reset it.
     */
    private int retryCount;
    private final Runnable retryTask = new PlayerStartTask(this);
    private final Runnable stopTask = new PlayerEndTask(this);
    private HapticListener listener;
    private EndpointWarp endpoint;

    public HapticPlaybackThread(Context context, String threadName, Handler callbackHandler, boolean looping, HapticListener listener) {
        super("HapticPlaybackThread");

        this.threadName = threadName;
        this.callbackHandler = callbackHandler;
        this.context = context;
        this.looping = looping;
        this.vibrator = new HapticVibrator(context);
        this.listener = listener;
        this.scheduledEvents = new ArrayList<HapticFrameTask>();

    }

    /**
     * Start playback of the already loaded haptic resource.
     */
    public void startPlaybackLoop() {
        // On the looper this starts playback at position 0, but only if running is already true.
        handler.sendEmptyMessage(5);
    }

    /**
     * Asynchronously check that data at the given position is available.
     *
     * @param timecode playback position in milliseconds.
     * @param counter  synchronization counter reported back with the result.
     */
    public void scheduleSeek(int timecode, int counter) {
        // Drops any check still queued, so only the latest seek check runs.
        handler.removeMessages(1);
        handler.sendMessage(handler.obtainMessage(1, timecode, counter));
    }

    /**
     * Flush all scheduled haptic events and reset playback position.
     */
    public void flushEvents() {
        handler.sendEmptyMessage(4);
    }

    /**
     * Cancels posted frames at once on the caller's thread, replaces any queued seek, and lets the
     * looper apply this one.
     */
    public void seekTo(int timecode, long uptime) {
        cancelScheduledEvents();

        handler.removeMessages(2);
        Bundle bundle = new Bundle();
        bundle.putInt("playback_timecode", timecode);
        bundle.putLong("playback_uptime", uptime);

        Message msg = handler.obtainMessage(2);
        msg.setData(bundle);

        handler.sendMessage(msg);
    }

    /**
     * Compares where the caller says playback is now with where the scheduled frames are. Example:
     * timecode 1000 given 30 ms ago gives 1030. currentPosition 900 set 100 ms ago gives 1000. The
     * difference is 30, at most 50, so nothing changes. With a difference of 80, currentPosition
     * moves by 80 and a silent check of 1030 is queued.
     */
    public void syncPosition(int timecode, long uptime) {
        synchronized (positionLock) {
            long now = SystemClock.uptimeMillis();
            int duration = (int) (now - uptime);
            int position = timecode + duration;

            int eventsOffset = currentPosition + (int) (now - startUptime);
            int diff = position - eventsOffset;

            // Drift of up to 50 ms in either direction is left as it is.
            if (50 < Math.abs(diff)) {
                currentPosition += diff;
                expectedPosition = currentPosition;
                // Integer.MIN_VALUE as offset: check data without reporting back
                handler.sendMessage(handler.obtainMessage(1, position, Integer.MIN_VALUE));
            }
        }
    }

    /**
     * queueLock keeps this from running at the same time as scheduleNextEvent adding a task.
     */
    public void cancelScheduledEvents() {
        synchronized (queueLock) {
            for (HapticFrameTask event : scheduledEvents) {
                handler.removeCallbacks(event);
            }

            scheduledEvents.clear();
        }
    }

    /**
     * Blocks the calling thread, asking the loader to shut down and interrupting it on each pass,
     * until the loader thread has ended.
     */
    private void waitForLoader() {
        while (loader.isAlive()) {
            loader.shutdown();
            loader.interrupt();
            Thread.currentThread().yield();
        }
    }

    public void stopThread() {
        // sendEmptyMessage returns false when the looper is exiting. The flag is then cleared here
        // so waitForPlaybackState(false) can end.
        if (!handler.sendEmptyMessage(9)) {
            running = false;
            notifyAllWaiters();
        }
    }

    private void notifyAllWaiters() {
        // Wake threads waiting on this thread's state.
        synchronized (this) {
            notifyAll();
        }
    }

    /**
     * Release all resources acquired. Close looper events queue and release Endpoint.
     */
    private void releaseResources() {
        if (loader != null) {
            // kill loader thread
            waitForLoader();
            loader = null;
        }

        // flush message queue
        synchronized (queueLock) {
            // Removes every queued message and runnable, frame tasks included, before the looper
            // quits.
            handler.removeCallbacksAndMessages(null);
        }

        if (looper != null) {
            // kill message looper
            looper.quit();
            looper = null;
        }

        if (source != null) {
            // release haptic source
            source.close();
            source = null;
        }

        if (endpoint != null) {
            endpoint.b();
            endpoint.c();
            endpoint = null;
        }

        this.vibrator.release();
    }

    @Override
    public void run() {
        // Sets urgent-audio priority so the thread posting frames is scheduled promptly.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

        // Must come before the handler is built on this thread's looper.
        Looper.prepare();

        looper = Looper.myLooper();
        handler = new HapticMessageHandler(looper);

        // Create child loader.
        loader = new HapticLoader(threadName, handler, looping, vibrator);
        // The loader was given this thread's handler, so its messages arrive in
        // HapticMessageHandler.
        loader.start();

        // Loader thread is started, so notify waiters and enter looper.
        running = true;
        notifyAllWaiters();

        // Blocks until releaseResources quits the looper, and run() then returns.
        Looper.loop();
    }

    private void forwardMessage(Message msg) {
        // Setting finishing stops further checkPosition retries. The bundle is then forwarded
        // unchanged as message 8.
        finishing = true;
        Message notify = callbackHandler.obtainMessage(8);
        notify.setData(msg.getData());
        callbackHandler.sendMessage(notify);
    }

    private void quit2() {
        try {
            // The finally block clears running and wakes waiters even if the release throws.
            releaseResources();
        } catch (Exception exc) {
            DebugLogger.warn("HapticPlaybackThread", "quit() : " + exc.getMessage());
        } finally {
            running = false;
            notifyAllWaiters();
        }
    }

    /**
     * When not already playing, a source is needed. The endpoint is built once from the source's
     * full haptic data. Missing data or a thrown Error returns without changing any state. When
     * already playing, as after a seek, setup is skipped and only the position and time base are
     * reset.
     */
    private void startPlayback(int timecode, long uptime) {
        if (!playing) {
            try {
                if (source == null) {
                    return;
                }
                if (endpoint == null) {
                    byte[] resource = this.source.getHapticData();
                    if (resource == null) {
                        DebugLogger.warn("HapticPlaybackThread", "corrupted hapt file or unsupported format");
                        return;
                    }

                    endpoint = new EndpointWarp(context, resource, resource.length);
                    if (endpoint == null) {
                        DebugLogger.error("HapticPlaybackThread", "Error creating endpointwarp");
                        return;
                    }
                }

                endpoint.a_3();
            } catch (Error err) {
                DebugLogger.warn("HapticPlaybackThread", err.getMessage());
                return;
            }
        }


        finished = false;
        playing = true;
        // With the offset at 0, the first frame is posted at the uptime base itself.
        scheduledOffset = 0;

        synchronized (positionLock) {
            currentPosition = timecode;
            expectedPosition = currentPosition;
            startUptime = SystemClock.uptimeMillis();
        }

        // Frames are posted at this absolute uptime plus the offset.
        eventDuration = uptime;

        // Posts the first frame. A LOADER_LOOP message schedules each later frame.
        scheduleNextEvent();
    }

    private void stopPlayback() {
        // Full reset of playback state. stopPlaybackLight, by contrast, only clears playing and
        // cancels tasks, and keeps the position and endpoint.
        playing = false;

        if (endpoint != null) {
            endpoint.b();
        }

        handler.removeCallbacks(retryTask);
        cancelScheduledEvents();

        synchronized (positionLock) {
            startUptime = 0;
            currentPosition = 0;
            expectedPosition = 0;
        }

        scheduledOffset = 0;
        eventDuration = 0;
        finished = true;
    }

    private void stopPlaybackLight() {
        playing = false;
        cancelScheduledEvents();
    }

    /**
     * Reads the positions under the lock, then fetches the chunk at currentPosition. A null chunk
     * means the data is exhausted: positions reset and playing is cleared. A HapticDataException
     * sends message 7 with the frame offset.
     */
    private void scheduleNextEvent() {
        HapticFrameTask event = null;
        if (playing) {
            int frameOffset;
            int positionOffset;
            synchronized (positionLock) {
                frameOffset = currentPosition;
                positionOffset = expectedPosition;
            }

            try {
                byte[] chunk = source.getChunk(frameOffset);
                int nextEventIndex = source.getIndexAt(frameOffset);
                long nextEventTimestamp = source.getTimeAt(frameOffset);

                if (chunk != null) {
                    // Example: eventDuration 10000, scheduledOffset 0 and eventDuration2 0 post
                    // the frame at uptime 10000.
                    long eventStartTime = eventDuration + scheduledOffset;
                    event = new HapticFrameTask(this, frameOffset, positionOffset, chunk, nextEventIndex, nextEventTimestamp);

                    synchronized (queueLock) {
                        // The task is recorded before it is posted, so cancelScheduledEvents can
                        // always find it.
                        scheduledEvents.add(event);
                    }

                    handler.postAtTime(event, eventStartTime + eventDuration2);
                    scheduledOffset += eventDuration2;
                    timer.advance();
                } else {
                    synchronized (positionLock) {
                        currentPosition = 0;
                        expectedPosition = 0;
                    }

                    scheduledOffset = 0;
                    eventDuration = 0;

                    // Playback finished.
                    playing = false;
                }

            } catch (HapticDataException ex) {
                playing = false;
                callbackHandler.sendMessage(callbackHandler.obtainMessage(
                        7, frameOffset, 0));
            }
        }
    }

    /**
     * The post-increment compares first: the check made when retryCount is 5, the sixth since the
     * last seek check, sends message 7 and still retries. After that the count passes 5, so
     * retries every 100 ms go on until data appears or finishing is set. Finding data stops the
     * retries.
     */
    private void checkPosition() {
        if (!finishing) {
            if (retryCount++ == 5) {
                callbackHandler.sendMessage(callbackHandler.obtainMessage(7, position, 0));
                handler.postDelayed(retryTask, 100);
            } else {
                if (source != null) {
                    if (source.hasData(position)) {
                        // A seek check sent by syncPosition carries Integer.MIN_VALUE, so it
                        // confirms the data without a report.
                        if (pendingOffset != Integer.MIN_VALUE) {
                            callbackHandler.sendMessage(callbackHandler.obtainMessage(
                                    6, position, pendingOffset));
                        }
                    } else {
                        handler.postDelayed(retryTask, 100);
                    }
                } else {
                    handler.postDelayed(retryTask, 100);
                }
            }
        }
    }

    /**
     * Get haptic message handler.
     *
     * @return Looper message handler.
     */
    public Handler getHandlerPublic() {
        return handler;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isFinished() {
        return finished;
    }

    private class HapticMessageHandler extends Handler {

        public HapticMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The base Handler method is called before the switch on msg.what.
            super.handleMessage(msg);
            switch (msg.what) {
                case 5: { // start playback
                    if (running) {
                        // eventDuration2 is passed as the uptime base for playback from position
                        // 0.
                        startPlayback(0, eventDuration2);
                    }
                    break;
                }
                case 1: { // scheduled seek check
                    // A new check replaces the previous one and clears finishing and the retry
                    // count.
                    position = msg.arg1;
                    pendingOffset = msg.arg2;
                    finishing = false;
                    retryCount = 0;

                    checkPosition();
                    break;
                }
                case 2: { // seek
                    Bundle bundle = msg.getData();

                    int timecode = bundle.getInt("playback_timecode");
                    long uptime = bundle.getLong("playback_uptime");

                    // The source moves first, so the next chunk is read from the new timecode.
                    if (source != null) {
                        source.seek(timecode);
                    }

                    // While playing, playback restarts at the timecode with the given uptime base.
                    // Otherwise only the position is stored for the next start.
                    if (playing) {
                        startPlayback(timecode, uptime);
                    }
                    else {
                        position = timecode;

                        synchronized (positionLock) {
                            currentPosition = timecode;
                            expectedPosition = currentPosition;
                        }
                    }

                    break;
                }
                case 4: { // cancel scheduled events
                    // Full stop: positions are zeroed and finished is set.
                    stopPlayback();
                    break;
                }
                case Constants.PLAYBACK_CHECK: {
                    checkPosition();
                    break;
                }
                case Constants.LOADER_LOOP: {
                    scheduleNextEvent();
                    break;
                }
                case Constants.PLAYBACK_FINISHED: {
                    forwardMessage(msg);
                    break;
                }
                case 9: { // quit
                    quit2();
                    break;
                }
                case Constants.LOADER_RELEASE: {
                    // Pauses without resetting the position or releasing the endpoint.
                    stopPlaybackLight();
                    break;
                }
            }
        }
    }
}
