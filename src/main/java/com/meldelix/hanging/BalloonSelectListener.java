/*
 * Runs when the one-step move in HangmanEntity.setLevel ends. It pops the extra balloon with sound
 * down to the stored level and wraps itself in PostResultRunnable, which runs after the pop and
 * drop.
 */
package com.meldelix.hanging;

class BalloonSelectListener implements TweenEventListener<Tweenable> {
	final HangmanEntity owner;
	final int level;
	final Runnable onDone;
	
	BalloonSelectListener(HangmanEntity owner, int level, Runnable onDone) {
		this.owner = owner;
		this.level = level;
		this.onDone = onDone;
	}
	
	@Override
	public void onModifierStarted(TweenSource<Tweenable> source, Tweenable instance) {}

	@Override
	public void onModifierFinished(TweenSource<Tweenable> source, Tweenable instance) {
		this.owner.balloons.updateLevel(
				owner, level, true, new PostResultRunnable(this));		
	}
}
