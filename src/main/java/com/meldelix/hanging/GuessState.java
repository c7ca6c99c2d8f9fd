/*
 * Guess outcome of a tile; LetterTile maps each outcome to its unhighlighted background color.
 */
package com.meldelix.hanging;

enum GuessState {
	Unguessed,
	Correct,
	Incorrect
}
