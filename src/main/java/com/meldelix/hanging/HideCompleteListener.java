/*
 * Tween listener for HangmanEntity.hide: it ignores the start and, when the scale-down finishes,
 * runs the caller's onFinish if one was given.
 */
package com.meldelix.hanging;

class HideCompleteListener implements TweenCompleteListener<Tweenable> {
	final HangmanEntity owner;
	final Runnable onFinish;
	
	HideCompleteListener(HangmanEntity owner, Runnable onFinish) {
		this.owner = owner;
		this.onFinish = onFinish;									
	}
	
	@Override
	public void onModifierStarted(TweenSource<Tweenable> source, Tweenable instance) {}

	@Override
	public void onModifierFinished(TweenSource<Tweenable> source, Tweenable instance) {
        if (this.onFinish != null) {
            this.onFinish.run();
        }
	}

}
