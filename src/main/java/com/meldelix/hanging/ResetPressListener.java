/*
 * Forwards a press on keyPad, where HangingView attaches it, to the state listener's onResetPress.
 */
package com.meldelix.hanging;

class ResetPressListener implements TouchListener {
    final HangingView owner;

    ResetPressListener(HangingView owner) {
        this.owner = owner;
    }

    @Override
    public void onTouch(Sprite sprite, float x, float y) {
        owner.stateListener.onResetPress();
    }
}
