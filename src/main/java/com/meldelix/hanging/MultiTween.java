package com.meldelix.hanging;

/**
 * A sequence of tweens on one entity. Built from vectors, each step moves the entity by (y, z)
 * relative to where it is, over x seconds; a sway whose steps add up to nothing ends where it began.
 */
public class MultiTween extends SequenceTween {

	public MultiTween(TweenCompleteListener<Tweenable> listener, final Tween... tweens) {
		super(listener, tweens);
	}

	public MultiTween(final Vector3... steps) {
		super(toSteps(steps));
	}

	private static Tween[] toSteps(Vector3[] steps) {
		Tween[] tweens = new Tween[steps.length];
		for (int i = 0; i < steps.length; i++) {
			tweens[i] = new MoveByStep(steps[i].x, steps[i].y, steps[i].z);
		}
		return tweens;
	}

	/**
	 * Moves by (dx, dy) from the position the entity had when the step started.
	 */
	private static class MoveByStep extends DurationTween {
		private final float dx;
		private final float dy;
		private float startX;
		private float startY;

		MoveByStep(float duration, float dx, float dy) {
			super(duration);
			this.dx = dx;
			this.dy = dy;
		}

		@Override
		protected void onTweenStarted(Tweenable item) {
			startX = item.getX();
			startY = item.getY();
		}

		@Override
		protected void applyTween(float dt, Tweenable item) {
			float t = getProgress();
			item.setPosition(startX + dx * t, startY + dy * t);
		}
	}
}
