package com.meldelix.hanging;

/**
 * Lifts and drops the target, then optionally starts the next tween on another sprite.
 */
class FallSequence extends SequenceTween {

    public FallSequence(Bounds targetBounds, Tweenable nextSprite, Tween nextTween) {
        super(new LeftFallMove(targetBounds), new ShortFallMove(targetBounds));

        // The chain ends here unless both next sprite and next tween are given, as for the last
        // part.
        if ((nextSprite != null) && (nextTween != null)) {
            addModifierListener(new ChainedAnimationListener(this, nextSprite, nextTween));
        }
    }
}
