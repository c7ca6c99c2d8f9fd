/*
 * Reports a completed state change to the listener, reading the view's state when run and passing
 * true.
 */
package com.meldelix.hanging;

class NotifyStateDoneRunnable implements Runnable {
    final HangingView owner;

    NotifyStateDoneRunnable(HangingView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.stateListener.notifyState(owner.state, true);
    }
}
