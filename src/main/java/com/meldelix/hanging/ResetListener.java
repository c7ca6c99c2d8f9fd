package com.meldelix.hanging;

/**
 * A listener for the LifeLineSprite that starts the fall sequence once the lifelines are complete.
 */
class ResetListener implements TweenEventListener<Tweenable> {

    final LifeLineSprite owner;

    ResetListener(LifeLineSprite instance) {
        this.owner = instance;  // Circular loop backref
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable payload) {

    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable payload) {
        // Fires when the right part lands. The fall plays only if complete was already set, and
        // only while animate is set.
        if (owner.complete) {
            owner.playFallAnimation();
        }
    }

}
