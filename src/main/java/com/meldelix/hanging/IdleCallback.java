package com.meldelix.hanging;

/**
 * Tween listener that ignores both events, for the frame slide in animateOut.
 */
class IdleCallback implements TweenEventListener<Tweenable> {
    final HangingView owner;

    IdleCallback(HangingView owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(TweenSource<Tweenable> source, Tweenable target) {
        // do nothing
    }

    @Override
    public void onEnd(TweenSource<Tweenable> source, Tweenable target) {
        // do nothing
    }
}
