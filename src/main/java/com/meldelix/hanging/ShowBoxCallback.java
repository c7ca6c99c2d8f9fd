/*
 * When the frame's CREATE slide-in tween from AnimateRunnable finishes, centers the word box, so
 * it is centered only after the frame reaches its target.
 */
package com.meldelix.hanging;

class ShowBoxCallback implements TweenEventListener<Tweenable> {
    final AnimateRunnable owner;

    ShowBoxCallback(AnimateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable target) {
        // do nothing
    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable target) {
        HangingView.centerVertically(owner.owner.wordBox);
    }
}
