/*
 * One guessed letter and whether it was correct, kept serializable with a fixed version id.
 */
package com.meldelix.hanging.game.model;

import java.io.Serializable;

public class HwfGuess
  implements Serializable
{
  private static final long serialVersionUID = -1385549083819645751L;
  private CharSequence mLetter;
  private boolean mCorrect = false;

  public HwfGuess(CharSequence letter, boolean correct)
  {
    mLetter = letter;
    mCorrect = correct;
  }

  public CharSequence getLetter()
  {
    return mLetter; }

  public boolean isCorrect() {
    return mCorrect;
  }

  /**
   * Formats as the letter with Y or N in brackets, for example "E[Y]".
   */
  public String toString() {
    return mLetter + "[" + (isCorrect() ? "Y" : "N") + "]";
  }
}
