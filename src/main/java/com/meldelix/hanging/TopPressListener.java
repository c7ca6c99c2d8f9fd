/*
 * Forwards a press on letterBox, where HangingView attaches it, to the state listener's
 * onTopPress.
 */
package com.meldelix.hanging;

class TopPressListener implements TouchListener {
    final HangingView owner;

    TopPressListener(HangingView owner) {
        this.owner = owner;
    }

    @Override
    public void onTouch(Sprite sprite, float x, float y) {
        owner.stateListener.onTopPress();
    }
}
