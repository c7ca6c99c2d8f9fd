/*
 * Blink loop for the head: each tick flips between the open tile targetOffset and the closed tile
 * targetOffset + 1, holding closed for 0.25 and open for 2 to 5, then rearms blinkTimer.
 */
package com.meldelix.hanging;

class BlinkTimerHandler implements TimerListener {
	final HangmanEntity owner;
	
	BlinkTimerHandler(HangmanEntity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onTimer(Timer2 timer) {
		float delay = 0;
		if (!owner.eyesClosed) {
			owner.headSprite.setCurrentTileIndex(owner.targetOffset + 1);
			delay = 0.25f;
			owner.eyesClosed = true;
		} else {
			owner.headSprite.setCurrentTileIndex(owner.targetOffset);
			delay = owner.randomBlinkDelay();
			owner.eyesClosed = false;
		}
		owner.blinkTimer.setInterval(delay);
		owner.blinkTimer.start();
	}
}
