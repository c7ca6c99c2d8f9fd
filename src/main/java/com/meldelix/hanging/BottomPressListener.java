package com.meldelix.hanging;

/**
 * Forwards a press on guessBox to the state listener.
 */
class BottomPressListener implements PressListener {
    final HangingView owner;

    BottomPressListener(HangingView owner) {
        this.owner = owner;
    }

    @Override
    public void onPress(Touchable touchable, float x, float y) {
        owner.stateListener.onBottomPress();
    }
}
