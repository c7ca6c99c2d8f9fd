/*
 * Tween listener that runs onFinish, if any, when the tween ends; startDropAnimation uses it to
 * report the end of the fall.
 */
package com.meldelix.hanging;

class RunnableCompleteListener implements TweenEventListener<Tweenable> {
	final HangmanEntity owner;
	final Runnable onFinish;
	
	RunnableCompleteListener(HangmanEntity owner, Runnable onFinish) {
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
