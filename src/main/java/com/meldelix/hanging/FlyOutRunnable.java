/*
 * Flies the badge off the rack through WordRack.flyOutTile and passes along the meld's original
 * callback.
 */
package com.meldelix.hanging;

class FlyOutRunnable implements Runnable {

	final FlashRunnable parent;
	
	FlyOutRunnable(FlashRunnable parent) {
		this.parent = parent;
	}
	@Override
	public void run() {
		this.parent.parent.owner.flyOutTile(this.parent.parent.onDone);
	}
}
