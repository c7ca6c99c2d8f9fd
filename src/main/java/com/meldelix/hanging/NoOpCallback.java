/*
 * Receives the header tween events from animateOut and ignores both start and finish, so that move
 * triggers no follow-up.
 */
package com.meldelix.hanging;

class NoOpCallback implements TweenEventListener<Tweenable> {
    final HangingView owner;

    NoOpCallback(HangingView owner) {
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
