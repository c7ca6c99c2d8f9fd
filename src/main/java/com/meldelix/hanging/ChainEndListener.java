package com.meldelix.hanging;

/**
 * A listener for the LifeLineSprite animation that keeps the chain going.
 */
class ChainEndListener implements TweenEventListener<Tweenable> {

    final LifeLineSprite owner;
    final Tween tween;

    ChainEndListener(LifeLineSprite instance, Tween originating) {
        this.owner = instance;  // Circular loop backref
        this.tween = originating;
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable payload) {
    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable payload) {
        // Runs when the middle part's move-plus-delay sequence ends, and starts the same tween on
        // the right sprite.
        owner.rightSprite.addTween(tween);
    }
}
