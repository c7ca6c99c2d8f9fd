package com.meldelix.hanging;

/**
 * Starts the next flip step on the tile's face.
 */
class FlipStepListener implements TweenCompleteListener<Tweenable> {

    final LetterTile2 owner;
    final Tween tween;

    FlipStepListener(LetterTile2 instance, Tween originating) {
        this.owner = instance;  // Circular loop backref
        this.tween = originating;
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable payload) {
    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable payload) {
        // Starts the next scale step on the face only when the previous step finishes.
        owner.face.addTween(tween);
    }

}
