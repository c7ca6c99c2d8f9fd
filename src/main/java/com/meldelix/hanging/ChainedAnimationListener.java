/*
 * Starts the stored next tween on a different target once the tween it listens to finishes.
 * FallSequence uses this to pass a fall from one sprite to the next, so they move one after
 * another.
 */
package com.meldelix.hanging;

/**
 * A listener for the FallSequence to pass off.
 */
class ChainedAnimationListener implements TweenCompleteListener<Tweenable> {

    final FallSequence owner;
    final Tweenable target;
    final Tween next;

    ChainedAnimationListener(FallSequence instance, Tweenable target, Tween nextTween) {
        this.owner = instance;  // Circular loop backref
        this.target = target;
        this.next = nextTween;
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable payload) {

    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable payload) {
        // Only the finish event matters; the start callback is empty.
        target.addTween(next);
    }
}
