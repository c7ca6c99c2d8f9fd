/*
 * Runs after the flash sprite's pulse ends and starts its exit toward the flying badge.
 */
package com.meldelix.hanging;

class FlashEndListener implements TweenEventListener<Tweenable> {

	final FlashRunnable parent;
	final Runnable onDone;
	
	FlashEndListener(FlashRunnable parent, Runnable onDone) {
		this.parent = parent;
		this.onDone = onDone;
	}
	
	@Override
	public void onModifierStarted(TweenSource<Tweenable> modifier, Tweenable item) {
	}

	/**
	 * Over 0.6 s the sprite moves so its center meets the badge's center and, at the same time,
	 * shrinks to zero. For example, a badge at x 100 that is 40 wide, with a 60-wide sprite, gives
	 * a target x of 100 + 20 - 30 = 90. FlyOutEndListener then reads onDone from this listener.
	 */
	@Override
	public void onModifierFinished(TweenSource<Tweenable> modifier, Tweenable item) {
		float xDest = this.parent.parent.owner.flyingTile.getX() + this.parent.parent.owner.flyingTile.getWidth() / 2.0f - this.parent.parent.owner.flashSprite.getWidth() / 2.0f;
		float yDest = this.parent.parent.owner.flyingTile.getY() + this.parent.parent.owner.flyingTile.getHeight() / 2.0f - this.parent.parent.owner.flashSprite.getHeight() / 2.0f;
		MoveTween flyTween = new MoveTween(0.6f, this.parent.parent.owner.flashSprite.getX(), xDest, this.parent.parent.owner.flashSprite.getY(), yDest);
		ScaleTween leaveTween = new ScaleTween(0.6f, this.parent.parent.owner.flashSprite.getScale(), 0.0f);
		Tween sequence = new ParallelTween(flyTween, leaveTween);
		sequence.addModifierListener(new FlyOutEndListener(this));
		this.parent.parent.owner.flashSprite.addTween(sequence);
	}

}
