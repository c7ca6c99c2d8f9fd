package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's delay modifier: changes nothing and finishes after its duration.
 */
public class DelayTween extends DurationTween {
    public DelayTween(float duration) {
        super(duration);
    }

    @Override
    protected void applyTween(float dt, Tweenable item) {
    }
}
