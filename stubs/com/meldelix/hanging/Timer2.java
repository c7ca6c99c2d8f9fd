package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's timer handler, run by the entity it is added to. It fires once its
 * interval has passed; a repeating timer then starts over, any other waits for start().
 */
public class Timer2 {
    private float interval;
    private final boolean repeat;
    private final TimerListener listener;
    private float elapsed;
    private boolean fired;

    public Timer2(float interval, boolean repeat, TimerListener listener) {
        this.interval = interval;
        this.repeat = repeat;
        this.listener = listener;
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    /** Starts the interval over. */
    public void start() {
        elapsed = 0;
        fired = false;
    }

    public void onUpdate(float secondsElapsed) {
        if (fired) {
            return;
        }
        elapsed += secondsElapsed;
        if (elapsed >= interval) {
            if (repeat) {
                elapsed = interval > 0 ? elapsed - interval : 0;
            } else {
                fired = true;
            }
            listener.onTimer(this);
        }
    }
}
