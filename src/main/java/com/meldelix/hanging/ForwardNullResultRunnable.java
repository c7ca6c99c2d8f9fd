/*
 * Completes the ConnectCallback's callback with null; ConnectCallback posts it to the main looper.
 */
package com.meldelix.hanging;

class ForwardNullResultRunnable implements Runnable {
    final ConnectCallback owner;

    ForwardNullResultRunnable(ConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onComplete(null);
    }
}
