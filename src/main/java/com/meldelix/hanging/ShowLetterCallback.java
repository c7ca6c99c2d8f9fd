/*
 * When the frame's SOLVE slide-in tween from AnimateRunnable finishes, parks keyPad and centers
 * the missed-letters lifeline; ReplayAnimateRunnable later re-centers keyPad and parks the
 * lifeline again.
 */
package com.meldelix.hanging;

class ShowLetterCallback implements TweenEventListener<Tweenable> {
    final AnimateRunnable owner;

    ShowLetterCallback(AnimateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable target) {
        // do nothing
    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable target) {
        owner.owner.placeActor(owner.owner.keyPad);
        HangingView.centerVertically(owner.owner.missedLetters);
    }
}
