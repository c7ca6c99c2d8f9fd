package com.meldelix.hanging;

/**
 * Forwards a press on keyPad to the state listener.
 */
class ResetPressListener implements PressListener {
    final HangingView owner;

    ResetPressListener(HangingView owner) {
        this.owner = owner;
    }

    @Override
    public void onPress(Touchable touchable, float x, float y) {
        owner.stateListener.onResetPress();
    }
}
