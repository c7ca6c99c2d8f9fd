package org.anddev.andengine.engine.handler.timer;

/**
 * Stand-in for AndEngine (GLES1)'s timer callback: told when its TimerHandler's time has passed.
 */
public interface ITimerCallback {
    void onTimePassed(TimerHandler pTimerHandler);
}
