/*
 * Runnable that passes its three values positionally to each SequenceTracker's recordSample, which
 * adds them only for trackers already partway through a sequence.
 */
package com.meldelix.hanging;

class StatsUpdateTask implements Runnable {
    final AsyncTracker tracker;
    final long timeSpan, totalValue, hitCount;

    StatsUpdateTask(AsyncTracker trk, long span, long val, long count) {
        tracker = trk;
        timeSpan = span; totalValue = val; hitCount = count;
    }

    @Override
    public void run() {
        for (SequenceTracker trk : tracker.trackingListeners)
            trk.recordSample(timeSpan, totalValue, hitCount);
    }
}
