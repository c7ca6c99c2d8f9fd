/*
 * Process-wide tracker that counts nested activity starts and stops and, when the count returns to
 * zero, queues an event reset and a sample poll. Traffic stats, events and polls are wrapped in
 * tasks and handed to one single-thread executor, so they run off the caller's thread one at a
 * time in submission order. Event and traffic calls do nothing unless tracking is set, and flush
 * and record do nothing unless flushEnabled is set. onStepResult and record address samplers by
 * their position in toggleListeners.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTracker implements TrackerListener
{
    /**
     * Created eagerly at class load; the private constructor leaves this as the only instance.
     */
    private static AsyncTracker instance = new AsyncTracker();

    public static AsyncTracker getInstance()
    {
        return instance;
    }
    private static int currentId = -1;

    private int depth = 0;
    private boolean flushEnabled;
    private boolean tracking;
    /**
     * Because this executor has a single thread, a reset queued by flushEvents runs before a poll
     * queued right after it.
     */
    private ExecutorService worker = Executors.newSingleThreadExecutor();
    protected List<SequenceTracker> trackingListeners = new ArrayList<SequenceTracker>();
    protected List<SampleTracker> toggleListeners = new ArrayList<SampleTracker>();

    private AsyncTracker()
    {
    }

    /**
     * Each call must be matched by one activityStopped; flushing waits until the count is back to 0.
     */
    public void activityStarted()
    {
        ++depth;
    }

    public void activityStopped()
    {
        --depth;

        // Only exactly 0 flushes; an extra activityStopped drives depth negative and no flush happens until
        // it is rebalanced.
        if (depth == 0)
        {
            if (tracking)
            {
                flushEvents();
            }

            if (flushEnabled)
            {
                flush(true);
            }
        }
    }

    public void trackTraffic(long sendRateKbps, long receiveRateKbps, long latencyMs)
    {
        if (tracking)
        {
            worker.execute(new StatsUpdateTask(this, sendRateKbps, receiveRateKbps, latencyMs));
        }
    }

    public void onEvent(Context context, int eventId)
    {
        if (tracking)
        {
            dispatchEvent(context, eventId, null);
        }
    }

    public void onEventData(Context context, int eventId, Object key, Object value)
    {
        if (tracking)
        {
            // A one-entry map carries the key/value pair so it takes the same dispatch path as
            // onEvent.
            Map<Object, Object> map = new HashMap<Object, Object>();
            map.put(key, value);
            dispatchEvent(context, eventId, map);
        }
    }

    public void dispatchEvent(Context context, int id, Map<Object, Object> info)
    {
        if (tracking)
        {
            // The application context is queued instead of the caller's, so a pending task does
            // not keep an Activity reachable; a null context stays null.
            context = context != null ? context.getApplicationContext() : null;
            worker.execute(new EventDispatchTask(this, context, id, info));
        }
    }

    public void onStepResult(int index, boolean value)
    {
        // Out-of-range indices and null slots are ignored.
        if (index >= 0 && index < toggleListeners.size())
        {
            SampleTracker t = toggleListeners.get(index);

            if (t != null)
            {
                t.setActive(value);
            }
        }
    }

    public void record(int index)
    {
        if (flushEnabled && !trackingListeners.isEmpty())
        {
            SampleTracker t = toggleListeners.get(index);

            if (t != null)
            {
                t.sample();
            }
        }
    }

    public void flush(boolean newSamples)
    {
        if (flushEnabled)
        {
            worker.execute(new TrackerPollTask(this, newSamples));
        }
    }

    public void flushEvents()
    {
        if (tracking)
        {
            worker.execute(new ResetListenersTask(this));
        }
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(trackingListeners.toString()).append(' ').append(toggleListeners.toString());
        return sb.toString();
    }
}
