/*
 * One-shot task from schedulePoll's resigned branch. It runs on the Timer's own thread and calls
 * schedulePoll, which cancels and replaces that timer.
 */
package com.meldelix.hanging;

import java.util.TimerTask;

class SchedulePollTask extends TimerTask {
    final AbstractGameFragment gameFragment;

    SchedulePollTask(AbstractGameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void run() {
        gameFragment.schedulePoll();
    }
}
