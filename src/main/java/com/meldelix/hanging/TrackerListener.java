/*
 * Callback contract for traffic totals, activity start and stop, recorded events, step outcomes,
 * and events carrying up to two extra values.
 */
package com.meldelix.hanging;

import android.content.Context;

public interface TrackerListener {
    void trackTraffic(long timeSpan, long totalValue, long hitCount);
    void activityStopped();
    void record(int eventKey);
    void onStepResult(int eventKey, boolean success);
    void onEvent(Context context, int eventKey);
    void onEventData(Context context, int eventKey, Object extra1, Object extra2);
    void activityStarted();
}
