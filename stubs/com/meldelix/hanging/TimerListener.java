package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's timer callback.
 */
public interface TimerListener {
    void onTimer(Timer2 timer);
}
