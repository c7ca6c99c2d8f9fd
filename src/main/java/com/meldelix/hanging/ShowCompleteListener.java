/*
 * Tween listener used by HangmanEntity.show to run onFinish, when given, once the scale-up tween
 * finishes; the start event is ignored.
 */
package com.meldelix.hanging;

class ShowCompleteListener implements TweenCompleteListener<Tweenable> {
	final HangmanEntity owner;
	final Runnable onFinish;
	
	ShowCompleteListener(HangmanEntity owner, Runnable onFinish) {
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
