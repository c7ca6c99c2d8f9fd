/*
 * Ends a balloon fly-off. When the pop tween finishes it hides the balloon back at its home
 * offset, then hands onDone to startDropAnimation, which plays the fall at level 0 or below and
 * otherwise runs onDone at once.
 */
package com.meldelix.hanging;

class BalloonPopListener implements TweenEventListener<Tweenable> {
	final BalloonGroup owner;
	final int index;
	final HangmanEntity entity;
	final Runnable onDone;
	
	BalloonPopListener(BalloonGroup owner, int i, HangmanEntity entity, Runnable onDone) {
		this.owner = owner;
		index = i;				
		this.entity = entity;
		this.onDone = onDone;
	}
	
	@Override
	public void onModifierStarted(TweenSource<Tweenable> source, Tweenable instance) {}

    @Override
    public void onModifierFinished(final TweenSource<Tweenable> source, final Tweenable instance) {
        owner.resetBalloon(index, false);
		entity.startDropAnimation(onDone);				
    }		
}
