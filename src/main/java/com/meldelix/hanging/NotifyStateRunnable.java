/*
 * Re-reports the unchanged state to the listener, read when run, passing false as the second
 * argument.
 */
package com.meldelix.hanging;

class NotifyStateRunnable implements Runnable {
    final HangingView owner;

    NotifyStateRunnable(HangingView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.stateListener.notifyState(owner.state, false);
    }
}
