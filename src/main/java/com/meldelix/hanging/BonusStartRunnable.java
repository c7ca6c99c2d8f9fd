/*
 * A Runnable that starts a BonusTileAnimator when run; WordRack.startBonusAnimation passes it to
 * enqueue instead of starting the animation inline.
 */
package com.meldelix.hanging;

class BonusStartRunnable implements Runnable {
	
	final WordRack owner;
	final BonusTileAnimator bonusTask;

	BonusStartRunnable(WordRack owner, BonusTileAnimator bonusTask) {
		this.owner = owner;
		this.bonusTask = bonusTask;
	}

	@Override
	public void run() {
		this.bonusTask.start();
	}
}
