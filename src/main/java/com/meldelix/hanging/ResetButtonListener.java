/*
 * Forwards reset-button clicks to AlphabetKeyboard.fireReset.
 */
package com.meldelix.hanging;

class ResetButtonListener implements ButtonListener {

	final AlphabetKeyboard keyboard;
	
	ResetButtonListener(AlphabetKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(Button button, float x, float y) {
		keyboard.fireReset();
	}

}
