/*
 * Attached to the first part's move at the end of the two-part slide-in. Both callbacks are empty,
 * so finishing that move starts nothing further.
 */
package com.meldelix.hanging;

/**
 * A listener for the LifeLineSprite.
 */
class ReleaseListener implements TweenEventListener<Tweenable> {

    final LifeLineSprite owner;

    ReleaseListener(LifeLineSprite instance) {
        this.owner = instance;  // Circular loop backref
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable payload) {

    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable payload) {

    }
}
