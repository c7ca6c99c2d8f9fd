/*
 * Forwards a press on solutionBox, where HangingView attaches it, to the state listener's
 * onRightPress.
 */
package com.meldelix.hanging;

class RightPressListener implements TouchListener {
    final HangingView owner;

    RightPressListener(HangingView owner) {
        this.owner = owner;
    }

    @Override
    public void onTouch(Sprite sprite, float x, float y) {
        owner.stateListener.onRightPress();
    }
}
