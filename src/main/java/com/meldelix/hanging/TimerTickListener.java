/*
 * Timer callback that calls the animator's tick on each firing, advancing one step and
 * rescheduling the timer.
 */
package com.meldelix.hanging;

class TimerTickListener implements TimerListener {

    // Captures
    final BonusTileAnimator owner;

    TimerTickListener(BonusTileAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onTimer(Timer2 timer) {
        owner.tick();
    }
}
