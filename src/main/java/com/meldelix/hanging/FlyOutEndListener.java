/*
 * Final part of the bonus flash. It removes the flash sprite, plays the badge sound, and shows the
 * sum on the flying badge; once that ends it runs FlyOutRunnable.
 */
package com.meldelix.hanging;

class FlyOutEndListener implements TweenCompleteListener<Tweenable> {

	final FlashEndListener parent;

	FlyOutEndListener(FlashEndListener parent) {
		this.parent = parent;
	}

	@Override
	public void onModifierStarted(TweenSource<Tweenable> modifier, Tweenable item) {
	}

	@Override
	public void onModifierFinished(TweenSource<Tweenable> modifier, Tweenable item) {
		this.parent.parent.parent.owner.removeChild(this.parent.parent.parent.owner.flashSprite);
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.MULTIPLY_BADGE);
		// Shows base plus bonus: 10 and 5 display as 15. The parent's onDone here is the
		// FlyOutRunnable.
		this.parent.parent.parent.owner.flyingTile.showNumber(this.parent.parent.parent.tileIndex + this.parent.parent.parent.bonusValue, this.parent.onDone);
	}
}
