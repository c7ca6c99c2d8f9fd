/*
 * Timer callback that sways every visible balloon of a BalloonGroup and rearms the group's timer
 * for the longest of those sways, so the next round starts once the slowest has run.
 */
package com.meldelix.hanging;

class BalloonHeightUpdater implements TimerListener {

	final BalloonGroup owner;
	
	BalloonHeightUpdater(BalloonGroup owner) {
		this.owner = owner;
	}
	
	@Override
	public void onTimer(Timer2 timer) {
		 float duration = 0f;
		 // Visible balloons are indices 5 - remaining to 4, matching updateLevel; with none left
		 // the interval becomes 0.
		 for (int i = 5 - owner.remaining; i < 5 ; ++i) {
			 if (owner.balloons[i] != null) {
				 float d = owner.runSway(owner.balloons[i]);
				 if (d > duration) {
					 duration = d;
				 }
			 }
		 }
		 // set up the timer to run this again
		 owner.heightTimer.setInterval(duration);
		 owner.heightTimer.start();
	}
}
