package com.meldelix.hanging;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Tracking info for a sequence or single event
 */
public abstract class SequenceTracker {
    /**
     * Key of sequence event type
     */
    protected int key;

    /**
     * Current step
     */
    protected int stepIndex;

    /**
     * Sequence of steps
     */
    protected List<Integer> steps;

    /**
     * Times for each completion step
     */
    protected List<Long> stepTimes;

    /**
     * Extra event data for completed step
     */
    protected Map<Object, Object> extras;

    protected long totalDuration;

    protected long totalValue;

    protected long totalStart;

    protected int hits;

    /**
     * Reset internal state of the tracking listener.
     */
    protected void reset() {
        // steps itself is kept, so the sequence restarts at its first step with no collected data.
        stepIndex = 0;
        stepTimes.clear();
        extras.clear();
        totalDuration = totalValue = totalStart = hits = 0;
    }

    /**
     * Called on completion of tracking sequence
     * @param context Context (Activity)
     */
    protected abstract void onComplete(Context context);

    final void recordSample(long startTime, long duration, long value) {
        // Samples count only while a sequence is in progress, after its first step has matched.
        if (stepIndex > 0) {
            totalDuration += duration;
            totalValue += value;
            totalStart += startTime;
            ++hits;
        }
    }

    final void onEvent(Context context, int eventId, Map<Object, Object> eventData) {
        // Only the expected next step advances the sequence. Other events, including repeats of an
        // earlier step, are ignored. An empty steps list makes this throw.
        if (eventId != steps.get(stepIndex))
            return;

        // Keys from a later step overwrite equal keys from earlier steps.
        if (eventData != null)
            extras.putAll(eventData);

        stepTimes.add(System.currentTimeMillis());
        ++stepIndex;
        // onComplete must read the times and extras here, because reset clears them right after.
        if (stepIndex >= steps.size()) {
            onComplete(context);
            reset();
        }
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(key).append(" [");
        for (int i=0; i<steps.size(); ++i)
            buffer.append("(").append(steps.get(i)).append("=").append(i < stepTimes.size() ? String.valueOf(stepTimes.get(i)) : "-").append(")");
        buffer.append("] ").append(extras);
        return buffer.toString();
    }
}
