package com.meldelix.hanging;

/**
 * Forwards a press on attemptsLabel to the state listener.
 */
class LeftPressListener implements PressListener {
    final HangingView owner;

    LeftPressListener(HangingView owner) {
        this.owner = owner;
    }

    @Override
    public void onPress(Touchable touchable, float x, float y) {
        owner.stateListener.onLeftPress();
    }
}
