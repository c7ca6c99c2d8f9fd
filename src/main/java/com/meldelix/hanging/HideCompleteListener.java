package com.meldelix.hanging;

/**
 * Runs the hide callback when the shrink tween ends; null is allowed and skipped.
 */
class HideCompleteListener implements TweenCompleteListener {
	final HangmanEntity owner;
	final Runnable onFinish;
	
	HideCompleteListener(HangmanEntity owner, Runnable onFinish) {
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
