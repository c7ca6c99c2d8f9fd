/*
 * Runs several tween sources on the same item at once. The constructor sorts the sources by
 * DURATION_COMPARATOR, takes the duration of the one sorted first, and listens only to it. update
 * gives the same remaining time to every source, pass after pass, until the time is used up or
 * that first source finishes; its finish callback then marks this modifier completed and notifies
 * listeners.
 */
package com.meldelix.hanging;

import java.util.Arrays;

public class ParallelModifier<T> extends BaseModifier<T> implements TweenCompleteListener<T> {
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================

	private final TweenSource<T>[] modifiers;
	private float secondsElapsed;
	private final float duration;

	/**
	 * Set by the finish callback to stop the update loop; cleared at the start and end of each
	 * update.
	 */
	private boolean finished;

	// ===========================================================
	// Constructors
	// ===========================================================

	@SuppressWarnings("unchecked")
	public ParallelModifier(final TweenSource<T> ... pModifiers) {
		this(null, pModifiers);
	}

	@SuppressWarnings("unchecked")
	public ParallelModifier(TweenCompleteListener<T> listener, final TweenSource<T> ... pModifiers) {
		super(listener);
		// An empty array is rejected because the first element supplies both the duration and the
		// listened-to source.
		if (pModifiers.length == 0){
			throw new IllegalArgumentException("pModifiers must not be empty!");
		}
		
		checkModifiers(pModifiers);
		// Arrays.sort reorders the caller's array in place, and that same array is stored.
		Arrays.sort(pModifiers, DURATION_COMPARATOR);
		this.modifiers = pModifiers;

		this.duration = this.modifiers[0].getDuration();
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
	public float update(final float pSecondsElapsed, final T pItem) {
		float passed = 0;
		if(!completed) {
			float secRemaining = pSecondsElapsed;
			float pass = 0;
			final TweenSource<T>[] modifiers = this.modifiers;
			this.finished = false;

			// Each pass gives every source the full remaining time and subtracts the largest
			// amount any one consumed; with 1 second given and sources using 0.4 and 1, one pass
			// leaves 0.
			while(secRemaining > 0 && !this.finished) {
				float maxPassed = 0;
				for(int i = modifiers.length - 1; i >= 0; i--) {
					pass = modifiers[i].update(secRemaining, pItem);
					maxPassed = Math.max(maxPassed, pass);
				}
				secRemaining -= maxPassed;
			}
			this.finished = false;
			// The time actually consumed, less than pSecondsElapsed when the first-sorted source
			// finishes partway.
			passed = pSecondsElapsed - secRemaining;
			this.secondsElapsed += passed;
		}
		return passed;
	}

	@Override
	public void reset() {
		// Clears completion so update runs again, then resets every source; the listener on the
		// first source stays attached.
		completed = false;

		this.secondsElapsed = 0;

		final TweenSource<T>[] modifiers = this.modifiers;
		for(int i = modifiers.length - 1; i >= 0; i--) {
			modifiers[i].reset();
		}
	}

	@Override
	public void onModifierStarted(final TweenSource<T> pModifier, final T pItem) {
		notifyStarted(pItem);
	}

	@Override
	public void onModifierFinished(final TweenSource<T> pModifier, final T pItem) {
		// Setting finished ends the update loop once the current pass over all sources completes.
		completed = true;
		this.finished = true;
		notifyFinished(pItem);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

}
