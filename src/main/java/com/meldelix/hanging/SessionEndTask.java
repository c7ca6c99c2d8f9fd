/*
 * Timer task that closes the current StatsTracker session. It notifies listeners, logs the end
 * event and the accumulated stats, clears them, and sends pending events.
 */
package com.meldelix.hanging;

import android.util.Log;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

class SessionEndTask extends TimerTask {
  SessionEndTask(final StatsTracker tracker) {
    super();

    this.tracker = tracker;
  }

  @Override
  public void run() {
    tracker.notifyObserversStopped();
    tracker.logSessionEvent("session", "ended", null, null, null, "1", null);
    tracker.reportSessionStats();
    tracker.resetSessionStats();

    tracker.flushEvents();

    // Clearing the timer lets the next first activity start begin a new session.
    tracker.sessionEndTimer = null;

    if (tracker.debugLogging)
      Log.i("ZTrack", "Session ended");

    EventBus.getDefault().post(new SessionEndedEvent());
  }

  final StatsTracker tracker;
}
