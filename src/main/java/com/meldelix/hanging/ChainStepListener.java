package com.meldelix.hanging;

/**
 * A listener for the LifeLineSprite animation that keeps the chain going.
 */
class ChainStepListener implements TweenEventListener<Tweenable> {

    final LifeLineSprite owner;
    final Tween tween;

    ChainStepListener(LifeLineSprite instance, Tween originating) {
        this.owner = instance;  // Circular loop backref
        this.tween = originating;
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable payload) {
    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable payload) {
        // Starts the right part's tween as soon as the middle part's move ends, before the 0.08s
        // delay.
        owner.rightSprite.addTween(tween);
    }
}
