/*
 * Reports success by reading the game center's currentGame at the moment this runs on the main
 * thread.
 */
package com.meldelix.hanging;

class SetCurrentGameSuccessTask implements Runnable {
    final SetCurrentGameTask task;

    SetCurrentGameSuccessTask(SetCurrentGameTask setCurrentGameTask) {
        this.task = setCurrentGameTask;
    }

    @Override
    public void run() {
        this.task.callback.onComplete(this.task.gameCenter.currentGame);
    }
}
