/*
 * Holds one recorded game action: a created word, a solve attempt with its guessed letters and
 * life line, or an action with no payload such as a resignation. The constructor used fixes the
 * type, and each constructor sets only the fields for its kind, so the others stay null and the
 * timestamp stays 0 outside the solve constructor. Getters for another kind's fields therefore
 * return null. toString switches on the type and prints only the fields that kind carries.
 */
package com.meldelix.hanging;

import java.util.Arrays;

public class GameAction {
  private ActionType type;
  private boolean madeByUs;
  private boolean correct; // Must have value of false if not set by constructor.
  private int count;

  // Create word.
  private Word createdWord;

  // Solve word.
  private String wordToSolve;
  private Character[] guessedLetters;
  private LifeLine lifeLine;
  private final long timestamp;

  // Create action.
  public GameAction(Word createdWord, boolean madeByUs, int count) {
    this.type = ActionType.CreateWord;
    this.createdWord = createdWord;
    this.madeByUs = madeByUs;
    this.correct = false;
    this.count = count;
    this.timestamp = 0L;
  }

  /**
   * Meant for the kinds without a payload; passing CreateWord or SolveWord here leaves the word
   * fields null, and toString then prints "null" for them.
   */
  public GameAction(ActionType type, boolean madeByUs, int count) {
    this.type = type;
    this.madeByUs = madeByUs;
    this.correct = false;
    this.count = count;
    this.timestamp = 0L;
  }

  // Solve action.
  public GameAction(String wordToSolve, Character[] guessedLetters, LifeLine lifeLine,
      boolean madeByUs, boolean correct, int count, long timestamp) {
    this.type = ActionType.SolveWord;
    this.wordToSolve = wordToSolve;
    this.guessedLetters = guessedLetters;
    this.lifeLine = lifeLine;
    this.madeByUs = madeByUs;
    this.correct = correct;
    this.count = count;
    this.timestamp = timestamp;
  }

  public boolean isCorrect() {
    return correct;
  }

  public ActionType getType() {
    return type;
  }

  public Word getCreatedWord() {
    return createdWord;
  }

  public LifeLine getLifeLine() {
    return lifeLine;
  }

  public String getWordToSolve() {
    return wordToSolve;
  }

  public Character[] getGuessedLetters() {
    return guessedLetters;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    switch (type) {
      case CreateWord:
        sb.append("CREATE WORD:").append(createdWord);
        break;
      case SolveWord:
        sb.append("SOLVE WORD:").append(wordToSolve).append("\n").append(Arrays.toString(guessedLetters)).append("\n")
            .append(lifeLine).append("\n");
        break;
      case Resign:
        sb.append("RESIGN");
        break;
      case DeclineInvite:
        sb.append("DECLINE INVITE");
        break;
      case GameOver:
        sb.append("GAME OVER");
        break;
    }
    // Nothing separates this from the text before it, so a resignation prints as "RESIGNMade by
    // us:true".
    sb.append("Made by us:").append(madeByUs ? "true" : "false");
    return sb.toString();
  }

  public boolean isMadeByUs() {
    return madeByUs;
  }
}
