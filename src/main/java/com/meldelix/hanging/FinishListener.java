/*
 * Forwards completion from the tile touch handlers built in addBoundaries to the state listener's
 * onFinish.
 */
package com.meldelix.hanging;

class FinishListener implements CompletionCallback {
    final HangingView owner;

    FinishListener(HangingView owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.stateListener.onFinish();
    }
}
