package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's loop modifier: restarts its tween each time it finishes, without end.
 */
public class LoopTween extends BaseModifier<Tweenable> implements Tween {
    private final Tween tween;

    public LoopTween(Tween tween) {
        this.tween = tween;
    }

    @Override
    public float getDuration() {
        return Float.POSITIVE_INFINITY;
    }

    @Override
    public float update(float seconds, Tweenable item) {
        float remaining = seconds;
        while (remaining > 0) {
            float used = tween.update(remaining, item);
            remaining -= used;
            if (tween.isFinished()) {
                tween.reset();
            }
            if (used <= 0) {
                break;
            }
        }
        return seconds - remaining;
    }

    @Override
    public void reset() {
        tween.reset();
    }
}
