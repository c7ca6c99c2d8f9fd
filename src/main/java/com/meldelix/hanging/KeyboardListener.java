package com.meldelix.hanging;

/**
 * Receives key presses and reset clicks from an AlphabetKeyboard.
 */
public interface KeyboardListener {

	/*
	 * Called with the letter (A-Z) of a pressed key.
	 */
	public void onLetterPressed(Character letter);

	/*
	 * Called when the reset button is clicked.
	 */
	public void onReset();
}
