/*
 * Callbacks for each step of a SequenceModifier, carrying the source, the item and that source's
 * index, so a listener can tell which step started or finished.
 */
package com.meldelix.hanging;

public interface SequenceModifierListener<T> {
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Methods
	// ===========================================================

	void onModifierStarted(final TweenSource<T> pModifier, final T pItem, final int pModifierIndex);
	void onModifierFinished(final TweenSource<T> pModifier, final T pItem, final int pModifierIndex);
}
