/*
 * The step that runs after the meld slide: it shows tileIndex on the flying badge at the last
 * melded slot. It then hands off to FlashRunnable, which reads bonusValue and onDone from this
 * object.
 */
package com.meldelix.hanging;

class DelayedFlyRunnable implements Runnable {
	
	final WordRack owner;
	final int slotCount;
	final int tileIndex;
	final Runnable onDone;
	final int bonusValue;
	
	DelayedFlyRunnable(WordRack owner, int slotCount, int tileIndex, Runnable onDone, int bonusValue) {
		this.owner = owner;
		this.slotCount = slotCount;
		this.tileIndex = tileIndex;
		this.onDone = onDone;
		this.bonusValue = bonusValue;
	}
	
	@Override
	public void run() {
		owner.flyTileTo(slotCount, tileIndex, new FlashRunnable(this));
	}
}
