/*
 * Second step of the bonus chain. When bonusValue is positive, it shows the bonus figure over the
 * selected slot and pulses it, leaving FlashEndListener to continue. Otherwise it runs
 * FlyOutRunnable straight away.
 */
package com.meldelix.hanging;

class FlashRunnable implements Runnable {

	final DelayedFlyRunnable parent;

	FlashRunnable(DelayedFlyRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		Runnable flyOut = new FlyOutRunnable(this);

		if( this.parent.bonusValue > 0 ) {
		    this.parent.owner.flashSprite.setCurrentTileIndex(SquareBonus.fromBonus(this.parent.owner.bonusType).getCode());
		    // Scaled so the sprite's width matches one slot.
		    this.parent.owner.flashSprite.setScale(this.parent.owner.slotSize / this.parent.owner.flashSprite.getWidth());
		    this.parent.owner.flashSprite.setPivot(this.parent.owner.flashSprite.getWidth() / 2, this.parent.owner.flashSprite.getHeight() / 2);
		    // Shifts the sprite by half the difference between its width and a slot, so its center
		    // lines up with the selected slot's center.
		    float deltaX = this.parent.owner.slots[this.parent.owner.selectedIndex].getX() - (this.parent.owner.flashSprite.getWidth() - this.parent.owner.slotSize) / 2;
		    float deltaY = this.parent.owner.slots[this.parent.owner.selectedIndex].getY() - (this.parent.owner.flashSprite.getHeight() - this.parent.owner.slotSize) / 2;
		    
		    this.parent.owner.flashSprite.setPosition(deltaX, deltaY);
		    this.parent.owner.addChild(this.parent.owner.flashSprite);
		    
		    float oldScale = parent.owner.flashSprite.getScale();
		    float newScale = 1.3f * oldScale;
		    
		    // Grows to 1.3 times the scale and back, taking 0.3 s each way.
		    ScaleTween scaleUp = new ScaleTween(0.3f, oldScale, newScale);
		    ScaleTween scaleDown = new ScaleTween(0.3f, newScale, oldScale);

		    Tween sequence = new SequenceTween(scaleUp, scaleDown);
		    sequence.addModifierListener(new FlashEndListener(this, flyOut));
		    this.parent.owner.flashSprite.addTween(sequence);
		}
		else {
			flyOut.run();
		}
	}
}
