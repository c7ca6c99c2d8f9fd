package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Stand-in for AndEngine (GLES1)'s timer: counts the seconds of the updates it is given and calls
 * its callback once they reach its time; an auto-reset timer then starts counting again, another
 * waits for reset().
 */
public class TimerHandler implements IUpdateHandler {
    private float mTimerSeconds;
    private float mTimerSecondsElapsed;
    private boolean mCallbackTriggered;
    private final boolean mAutoReset;
    private final ITimerCallback mTimerCallback;

    public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
        mTimerSeconds = pTimerSeconds;
        mAutoReset = pAutoReset;
        mTimerCallback = pTimerCallback;
    }

    public void setTimerSeconds(final float pTimerSeconds) {
        mTimerSeconds = pTimerSeconds;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        if (mCallbackTriggered) {
            return;
        }
        mTimerSecondsElapsed += pSecondsElapsed;
        if (mTimerSecondsElapsed >= mTimerSeconds) {
            if (mAutoReset) {
                mTimerSecondsElapsed -= mTimerSeconds;
            } else {
                mCallbackTriggered = true;
            }
            mTimerCallback.onTimePassed(this);
        }
    }

    @Override
    public void reset() {
        mCallbackTriggered = false;
        mTimerSecondsElapsed = 0;
    }
}
