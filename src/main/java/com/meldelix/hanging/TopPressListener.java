package com.meldelix.hanging;

/**
 * Forwards a press on letterBox to the state listener.
 */
class TopPressListener implements PressListener {
    final HangingView owner;

    TopPressListener(HangingView owner) {
        this.owner = owner;
    }

    @Override
    public void onPress(Touchable touchable, float x, float y) {
        owner.stateListener.onTopPress();
    }
}
