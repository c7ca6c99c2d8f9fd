package com.meldelix.hanging;

/**
 * Runs the show callback when the grow tween ends; null is allowed.
 */
class ShowCompleteListener implements TweenCompleteListener {
	final HangmanEntity owner;
	final Runnable onFinish;
	
	ShowCompleteListener(HangmanEntity owner, Runnable onFinish) {
		this.owner = owner;
		this.onFinish = onFinish;
	}
	
	@Override
	public void onTweenStart(TweenSource<Tweenable> source, Tweenable instance) {}

	@Override
	public void onTweenEnd(TweenSource<Tweenable> source, Tweenable instance) {
		if (this.onFinish != null) {
			this.onFinish.run();
		}
	}
}
