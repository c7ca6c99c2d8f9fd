/*
 * Runs tween sources one after another on the same item, so its duration is the sum of theirs. It
 * listens only to the current source; that source's finish callback detaches it, advances
 * currentIndex and attaches to the next, or marks the sequence completed after the last. update
 * hands the remaining time to the current source until it is used up or the sequence ends, and an
 * optional SequenceModifierListener hears each step with its index.
 */
package com.meldelix.hanging;

public class SequenceModifier<T> extends BaseModifier<T> implements TweenCompleteListener<T> {
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================

	private final TweenSource<T>[] modifiers;
	private float secondsElapsed;
	/**
	 * Index of the running source; it reaches modifiers.length once the last one has finished.
	 */
	private int currentIndex;
	private final float duration;

	/**
	 * Set by the finish callback after the last source, which stops the update loop.
	 */
	private boolean finished;
	private SequenceModifierListener<T> listener;

	// ===========================================================
	// Constructors
	// ===========================================================

	@SuppressWarnings("unchecked")
	public SequenceModifier(final TweenSource<T> ... pModifiers) {
		this(null, null, pModifiers);
	}

	@SuppressWarnings("unchecked")
	public SequenceModifier(TweenCompleteListener<T> listener, final TweenSource<T> ... pModifiers) {
		this(null, listener, pModifiers);
	}

	@SuppressWarnings("unchecked")
	public SequenceModifier(SequenceModifierListener<T> sequenceListener, TweenCompleteListener<T> tweenListener, final TweenSource<T> ... pModifiers) {
		super(tweenListener);
		// An empty array is rejected, since the first source receives the listener.
		if (pModifiers.length == 0){
			throw new IllegalArgumentException("pModifiers must not be empty!");
		}
		
		checkModifiers(pModifiers);
		this.listener = sequenceListener;
		this.modifiers = pModifiers;
		this.duration = ModifierUtils.totalDuration(pModifiers);

		// Only the first source is listened to at the start; each later one is attached when the
		// one before it finishes.
		this.modifiers[0].addModifierListener(this);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	@Override
	public float getDuration() {
		return this.duration;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces and Override
	// ===========================================================

	@Override
	public float update(float pSecondsElapsed, final T pItem) {
		float passed = 0;
		if(!completed) {
			float secRemaining = pSecondsElapsed;

			this.finished = false;

			while(secRemaining > 0 && !this.finished) {
				// Leftover time flows on: with 1 second given and a current source that uses 0.3
				// and reports finishing, currentIndex advances and the next pass gives 0.7 to the
				// next source.
				secRemaining -= this.modifiers[this.currentIndex].update(secRemaining, pItem);
			}
			this.finished = false;
			passed = pSecondsElapsed - secRemaining;
			this.secondsElapsed += passed;
		}
		return passed;
	}

	@Override
	public void reset() {
		// Detaches from the last source when isFinished() is true, otherwise from the current one,
		// before restarting at index 0 with the listener on the first source.
		if(isFinished()) {
			this.modifiers[this.modifiers.length - 1].removeModifierListener(this);
		} else {
			this.modifiers[this.currentIndex].removeModifierListener(this);
		}
		this.currentIndex = 0;

		completed = false;

		this.secondsElapsed = 0;

		this.modifiers[0].addModifierListener(this);

		final TweenSource<T>[] modifiers = this.modifiers;
		for(int i = modifiers.length - 1; i >= 0; i--) {
			modifiers[i].reset();
		}
	}

	@Override
	public void onModifierStarted(final TweenSource<T> pModifier, final T pItem) {
		// The sequence's own start is reported only for the first source, while the sequence
		// listener hears each source's start with its index.
		if(this.currentIndex == 0) {
			notifyStarted(pItem);
		}
		if (listener != null)
			listener.onModifierStarted(pModifier, pItem, this.currentIndex);
	}

	@Override
	public void onModifierFinished(final TweenSource<T> pModifier, final T pItem) {
		// The sequence listener receives the index before it is advanced.
		if (listener != null)
			listener.onModifierFinished(pModifier, pItem, this.currentIndex);
		pModifier.removeModifierListener(this);
		this.currentIndex++;

		// Past the last index the sequence is complete, and finished ends the update loop.
		if(this.currentIndex < this.modifiers.length) {
			this.modifiers[this.currentIndex].addModifierListener(this);
		} else {
			completed = true;
			this.finished = true;
			notifyFinished(pItem);
		}
	}


	// ===========================================================
	// Methods
	// ===========================================================

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}
