package com.meldelix.hanging;

/**
 * A listener for the LifeLineSprite animation that starts the middle sprite's tween.
 */
class ReturnStepListener implements TweenEventListener<Tweenable> {

    final LifeLineSprite owner;
    final Tween tween;

    ReturnStepListener(LifeLineSprite instance, Tween originating) {
        this.owner = instance;  // Circular loop backref
        this.tween = originating;
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable payload) {
    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable payload) {
        // Runs after the left part's move and 0.08s delay, so the middle part starts only once the
        // left part has landed.
        owner.middleSprite.addTween(tween);
    }
}
