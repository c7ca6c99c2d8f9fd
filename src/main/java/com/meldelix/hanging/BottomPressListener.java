/*
 * Forwards a press on guessBox, where HangingView attaches it, to the state listener's
 * onBottomPress.
 */
package com.meldelix.hanging;

class BottomPressListener implements TouchListener {
    final HangingView owner;

    BottomPressListener(HangingView owner) {
        this.owner = owner;
    }

    @Override
    public void onTouch(Sprite sprite, float x, float y) {
        owner.stateListener.onBottomPress();
    }
}
