package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's scale modifier: scales linearly from one value to another.
 */
public class ScaleTween extends DurationTween {
    private final float fromScale;
    private final float toScale;

    public ScaleTween(float duration, float fromScale, float toScale) {
        this(duration, fromScale, toScale, null);
    }

    public ScaleTween(float duration, float fromScale, float toScale, TweenCompleteListener<Tweenable> listener) {
        super(duration, listener);
        this.fromScale = fromScale;
        this.toScale = toScale;
    }

    @Override
    protected void applyTween(float dt, Tweenable item) {
        item.setScale(fromScale + (toScale - fromScale) * getProgress());
    }
}
