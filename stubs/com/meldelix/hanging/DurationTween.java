package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's timed entity modifier: runs for a fixed duration and hands each step
 * to applyTween. A zero duration finishes on its first update.
 */
public abstract class DurationTween extends BaseModifier<Tweenable> implements Tween {
    private final float duration;
    private float secondsElapsed;
    private boolean started;

    public DurationTween(float duration) {
        this(duration, null);
    }

    public DurationTween(float duration, TweenCompleteListener<Tweenable> listener) {
        super(listener);
        this.duration = duration;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public float getSecondsElapsed() {
        return secondsElapsed;
    }

    /** Fraction done, 0 to 1. */
    protected float getProgress() {
        return duration <= 0 ? 1f : Math.min(1f, secondsElapsed / duration);
    }

    @Override
    public float update(float seconds, Tweenable item) {
        if (completed) {
            return 0;
        }
        if (!started) {
            started = true;
            onTweenStarted(item);
            notifyStarted(item);
        }
        float step = Math.max(0f, Math.min(duration - secondsElapsed, seconds));
        secondsElapsed += step;
        applyTween(step, item);
        if (secondsElapsed >= duration) {
            completed = true;
            notifyFinished(item);
        }
        return step;
    }

    @Override
    public void reset() {
        completed = false;
        started = false;
        secondsElapsed = 0;
    }

    /** Called once, before the first step. */
    protected void onTweenStarted(Tweenable item) {
    }

    /** Applies the tween's values for the time elapsed so far; dt is the step just taken. */
    protected abstract void applyTween(float dt, Tweenable item);
}
