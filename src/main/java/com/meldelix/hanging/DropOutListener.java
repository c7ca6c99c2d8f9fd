package com.meldelix.hanging;

/**
 * A listener for the LifeLineSprite that starts the first sprite's tween when finished.
 */
class DropOutListener implements TweenEventListener<Tweenable> {

    final LifeLineSprite owner;
    final Tween tween;

    DropOutListener(LifeLineSprite instance, Tween next) {
        this.owner = instance;  // Circular loop backref
        this.tween = next;
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable payload) {

    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable payload) {
        // Runs when the second part's move plus 0.08s delay ends, so the first part starts only
        // then.
        owner.firstSprite.addTween(tween);
    }
}
