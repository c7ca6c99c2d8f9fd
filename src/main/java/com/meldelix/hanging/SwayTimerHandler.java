/*
 * Keeps the figure swaying: each tick runs one sway animation and rearms swayTimer for its
 * duration, so the next sway starts as this one ends.
 */
package com.meldelix.hanging;

class SwayTimerHandler implements TimerListener {
	final HangmanEntity owner;
	
	SwayTimerHandler(HangmanEntity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onTimer(Timer2 timer) {										
		float duration = owner.runSwayAnimation();
		owner.swayTimer.setInterval(duration);
		owner.swayTimer.start();
	}
}
