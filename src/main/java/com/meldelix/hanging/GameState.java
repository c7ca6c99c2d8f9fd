/*
 * Serializable holder of one game's progress: the current word, the guesses, a finished flag, the
 * mistake count and score values.
 */
package com.meldelix.hanging;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameState implements Serializable {
    /**
     * Index values recorded as used during this game; the set ignores duplicates.
     */
    private final Set<Integer> usedIndexes = new HashSet<Integer>();

	//current word
	private WordScore word;
	private List<Guess> guesses;
	private boolean finished = false;
	//current mistake count
	private int score = 0;
	private boolean hasMistakes = false;
	private int currentIndex = -1;
	private List<CharSequence> wrongLetters = null;
	private int lastScore = -1;
	private int bestScore = -1;
	private boolean isSaved = false;

	public int getCurrentIndex() {
		return this.currentIndex;
	}
	
	public WordScore getWord() {
		return word;
	}

	public boolean isFinished() {
		return finished;
	}
	
	/**
	 * A negative count is reported as 0, so a score of -3 reads as 0 mistakes.
	 */
	public int getMistakes(){
		return score < 0 ? 0 : score;
	}
	
	public List<Guess> getGuesses() {
		return guesses;
	}

	@Override
	public String toString() {
		// A word must be set first, because toString is called on it directly; the empty-string
		// prefix only forces string concatenation.
		return "" + getWord().toString();
	}

}
