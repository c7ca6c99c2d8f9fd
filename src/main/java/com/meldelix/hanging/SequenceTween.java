package com.meldelix.hanging;

/**
 * The engine's sequence entity modifier: runs its tweens on the entity one after another. It is
 * kept beside SequenceModifier, the engine's own sequence it runs on, rather than in stubs/.
 */
public class SequenceTween extends SequenceModifier<Tweenable> implements Tween {

	public SequenceTween(final Tween... tweens) {
		super(tweens);
	}

	public SequenceTween(TweenCompleteListener<Tweenable> listener, final Tween... tweens) {
		super(listener, tweens);
	}
}
