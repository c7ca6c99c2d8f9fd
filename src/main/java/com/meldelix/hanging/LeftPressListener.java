/*
 * Forwards a press on attemptsLabel, where HangingView attaches it, to the state listener's
 * onLeftPress.
 */
package com.meldelix.hanging;

class LeftPressListener implements TouchListener {
    final HangingView owner;

    LeftPressListener(HangingView owner) {
        this.owner = owner;
    }

    @Override
    public void onTouch(Sprite sprite, float x, float y) {
        owner.stateListener.onLeftPress();
    }
}
