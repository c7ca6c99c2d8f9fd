/*
 * Receives the frame tween events from animateOut and ignores both start and finish, so that move
 * triggers no follow-up.
 */
package com.meldelix.hanging;

class IdleCallback implements TweenEventListener<Tweenable> {
    final HangingView owner;

    IdleCallback(HangingView owner) {
        this.owner = owner;
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable target) {
        // do nothing
    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable target) {
        // do nothing
    }
}
