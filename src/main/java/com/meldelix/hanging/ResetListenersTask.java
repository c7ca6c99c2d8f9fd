/*
 * Runnable that returns each SequenceTracker in trackingListeners to step zero, clearing step
 * times and extras.
 */
package com.meldelix.hanging;

class ResetListenersTask implements Runnable {
    final AsyncTracker tracker;

    ResetListenersTask(AsyncTracker t) { tracker = t; }

    @Override
    public void run() {
        for (SequenceTracker trk : tracker.trackingListeners)
            trk.reset();
    }
}
