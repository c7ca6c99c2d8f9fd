/*
 * Runnable that hands one event id, its context and extras to each SequenceTracker in the
 * tracker's trackingListeners; a tracker advances only when the id matches its expected step.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.util.Map;

class EventDispatchTask implements Runnable {
    final AsyncTracker tracker;
    final Context context;
    final int eventId;
    final Map extras;

    EventDispatchTask(AsyncTracker trk, Context context, int eventId, Map extras) {
        tracker = trk;
        this.context = context;
        this.eventId = eventId;
        this.extras = extras;
    }

    @Override
    public void run() {
        for (SequenceTracker trk : tracker.trackingListeners)
            trk.onEvent(context, eventId, extras);
    }
}
