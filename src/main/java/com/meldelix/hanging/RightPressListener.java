package com.meldelix.hanging;

/**
 * Forwards a press on solutionBox to the state listener.
 */
class RightPressListener implements PressListener {
    final HangingView owner;

    RightPressListener(HangingView owner) {
        this.owner = owner;
    }

    @Override
    public void onPress(Touchable touchable, float x, float y) {
        owner.stateListener.onRightPress();
    }
}
