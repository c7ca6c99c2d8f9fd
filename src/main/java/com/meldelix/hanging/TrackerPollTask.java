/*
 * Runnable that signals window end to each SampleTracker in toggleListeners; with finishWindow set
 * it also resets each one, clearing statistics and deactivating sampling.
 */
package com.meldelix.hanging;

class TrackerPollTask implements Runnable {
    final AsyncTracker tracker;
    final boolean finishWindow;

    TrackerPollTask(AsyncTracker trk, boolean finishWindow) {
        tracker = trk;
        this.finishWindow = finishWindow;
    }

    @Override
    public void run() {
        for (SampleTracker trk : tracker.toggleListeners) {
            trk.onWindowEnd();
            if (finishWindow) trk.reset();
        }
    }
}
