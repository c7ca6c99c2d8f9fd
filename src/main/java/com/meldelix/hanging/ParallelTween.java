package com.meldelix.hanging;

/**
 * The engine's parallel entity modifier: runs its tweens on the entity at the same time. It is kept
 * beside ParallelModifier, the engine's own parallel modifier it runs on, rather than in stubs/.
 */
public class ParallelTween extends ParallelModifier<Tweenable> implements Tween {

	public ParallelTween(final Tween... tweens) {
		super(tweens);
	}

	public ParallelTween(TweenCompleteListener<Tweenable> listener, final Tween... tweens) {
		super(listener, tweens);
	}
}
