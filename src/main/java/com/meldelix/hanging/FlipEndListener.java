package com.meldelix.hanging;

/**
 * Starts the last flip step on the tile's face.
 */
class FlipEndListener implements TweenCompleteListener<Tweenable> {

    final LetterTile2 owner;
    final Tween tween;

    FlipEndListener(LetterTile2 instance, Tween originating) {
        this.owner = instance;  // Circular loop backref
        this.tween = originating;
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable payload) {
    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable payload) {
        // Starts the final 0.9 to 1 settle step once the overshoot step has finished.
        owner.face.addTween(tween);
    }

}
