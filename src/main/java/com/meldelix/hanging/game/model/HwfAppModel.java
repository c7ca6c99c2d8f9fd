/*
 * Holds the state of a two-player word-guessing match. The state covers the current round, the
 * rounds already finished, whose turn it is, move ids, and the vowel and consonant bags that
 * letters are drawn from without replacement. Calls must come in order: `startNewRound` archives
 * the current round, sets the turn and refills both bags. `addWordToRound` then creates the new
 * current round with the word, carrying over the free lifelines that player had left in their
 * latest archived round. Points and coins are tracked on player 1 only, through
 * `updateCurrentPoints`.
 */
package com.meldelix.hanging.game.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class HwfAppModel {

  public static final int NUMBER_OF_BALLOONS = 5;

  public static final int NUMBER_OF_POINTS_PER_COIN = 200;

  public static final int NUMBER_OF_COINS_INCREMENT = 20;

  public static final int MODE_CREATE_WORD = 0;

  public static final int MODE_GUESS_WORD = 1;

  public static final int MODE_WAITING = 2;

  public static final int LIFE_LINE_SUSPECTS = 0;

  public static final int LIFE_LINE_EXTINGUISH = 1;

  public static final int LIFE_LINE_REVIVE = 2;

  /**
   * Cost of each lifeline, indexed by the LIFE_LINE_ values 0 to 2, so only those indices are
   * valid for `getLifeLineCost`.
   */
  private static final int[] sLifeLineCosts = {
    20, 20, 20
  };

  private HwfRound mCurrentRound;

  private boolean mPlayer1Turn;

  private boolean mRunningReplay;

  private Random mRandom = new Random();

  /**
   * Finished rounds in play order; the current round joins this list only when the next round
   * starts.
   */
  private List<HwfRound> mRoundsPlayed = new ArrayList();

  private final List<CharSequence> mVowelBag = new ArrayList();

  private final List<CharSequence> mConsonantBag = new ArrayList();

  private HwfPlayer mPlayer1 = new HwfPlayer("Player 1", 5);

  private HwfPlayer mPlayer2 = new HwfPlayer("Player 2", 5);

  /**
   * Ids of moves already recorded; duplicates are kept and lookup is a linear search.
   */
  private List<Long> mMoveIds = null;

  private boolean mPassAndPlay;

  private int mMode;

  public HwfAppModel()
  {
    resetBags();
    mMoveIds = new ArrayList();
  }

  public void addMoveId(long id)
  {
    mMoveIds.add(Long.valueOf(id));
  }

  public boolean hasMove(long id)
  {
    return mMoveIds.contains(Long.valueOf(id));
  }

  public void setMode(int mode)
  {
    mMode = mode;
  }

  public int getMode()
  {
    return mMode;
  }

  /**
   * Removes and returns a random vowel, so a letter can be drawn only as many times as it was put
   * in; the bag starts with 15 vowels, and once it is empty this throws until `resetBags` refills
   * it.
   */
  public CharSequence pullVowel()
  {
    if (mVowelBag.size() == 0) {
      throw new IllegalStateException("No vowels in the bag.");
    }

    return (CharSequence)mVowelBag.remove(this.mRandom.nextInt(mVowelBag.size()));
  }

  /**
   * Same as `pullVowel` for the 60-letter consonant bag.
   */
  public CharSequence pullConsonant() {
    if (mConsonantBag.size() == 0) {
      throw new IllegalStateException("No consonants in the bag.");
    }

    return (CharSequence)mConsonantBag.remove(this.mRandom.nextInt(mConsonantBag.size()));
  }

  public void startNewRound(boolean isPlayer1Turn)
  {
    // The contains check stops the same round being archived twice if `startNewRound` is called
    // again before `addWordToRound` replaces it.
    if ((mCurrentRound != null) && 
      (!mRoundsPlayed.contains(mCurrentRound)))
    {
      mRoundsPlayed.add(mCurrentRound);
    }

    mPlayer1Turn = isPlayer1Turn;

    // Both bags go back to their full counts, so each round draws from a fresh set.
    resetBags();
  }

  public void addWordToRound(CharSequence word)
  {
    Set availableLifeLines = null;
    // Walks back from the newest archived round to the first one played by the same player and
    // copies its free lifelines, so lifelines that player used stay used.
    for (int i = mRoundsPlayed.size() - 1; i >= 0; i--) {
      HwfRound previousRound = (HwfRound)mRoundsPlayed.get(i);
      if (mPlayer1Turn != previousRound.isPlayer1()) continue; availableLifeLines = new HashSet(previousRound.getFreeLifeLines());
      break;
    }

    // A player with no earlier round gets all three lifelines free.
    if (availableLifeLines == null) {
      availableLifeLines = new HashSet(3);
      availableLifeLines.add(Integer.valueOf(0));
      availableLifeLines.add(Integer.valueOf(1));
      availableLifeLines.add(Integer.valueOf(2));
    }

    // The round is tied to `mPlayer1` or `mPlayer2` depending on whose turn was set in
    // `startNewRound`.
    mCurrentRound = (mPlayer1Turn ? new HwfRound(mPlayer1, mPlayer1Turn, availableLifeLines) : new HwfRound(mPlayer2, mPlayer1Turn, availableLifeLines));

    mCurrentRound.setWord(word);
  }

  public boolean isPlayer1Turn()
  {
    return this.mPlayer1Turn;
  }

  public boolean isPassAndPlay()
  {
    return this.mPassAndPlay;
  }

  public void setIsPassAndPlay(boolean value)
  {
    mPassAndPlay = value;
  }

  public HwfRound getCurrentRound()
  {
    return mCurrentRound;
  }

  public void setCurrentRound(HwfRound round)
  {
    this.mCurrentRound = round;
  }

  public HwfPlayer getPlayer1()
  {
    return mPlayer1;
  }

  public HwfPlayer getPlayer2()
  {
    return mPlayer2;
  }

  public HwfRound getPreviousRound()
  {
    return getPreviousRound(1);
  }

  /**
   * `whichOne` counts back from the newest archived round: with 3 rounds, 1 gives index 2 and 2
   * gives index 1; it returns null when fewer rounds exist.
   */
  public HwfRound getPreviousRound(int whichOne) {
    HwfRound response = null;
    if ((mRoundsPlayed.size() > 0) && (mRoundsPlayed.size() >= whichOne)) {
      response = (HwfRound)mRoundsPlayed.get(mRoundsPlayed.size() - whichOne);
    }
    return response;
  }

  /**
   * Gives the 1-based position by identity, or -1 for a round not yet archived, such as the
   * current round.
   */
  public int getRoundNumber(HwfRound round)
  {
    int rn = 1;
    for (HwfRound r : mRoundsPlayed) {
      if (r == round) return rn; rn++; }

    return -1;
  }

  /**
   * Adds points to player 1; reaching 200 subtracts 200, banks 20 coins and returns true. For
   * example, 150 + 80 = 230 leaves 30 points.
   */
  public boolean updateCurrentPoints(int points)
  {
    boolean response = false;
    int totalPoints = points + mPlayer1.getCurrentPoints();
    if (totalPoints >= 200) {
      // Only one coin award is made per call, so a total of 450 leaves 250 points.
      totalPoints -= 200;
      response = true;

      mPlayer1.setNumberOfCoinsInBank(mPlayer1.getNumberOfCoinsInBank() + 20);
    }

    mPlayer1.setCurrentPoints(totalPoints);

    return response;
  }

  /**
   * Returns the live list, so changes made by the caller alter the model.
   */
  public List<HwfRound> getAllRounds()
  {
    return this.mRoundsPlayed;
  }

  /**
   * Builds a new list of archived rounds plus the current round if it ended (struck out or
   * guessed) but is not archived yet; a given `upToRound` cuts the list from its position, keeping
   * only earlier rounds.
   */
  public List<HwfRound> getAllRounds(HwfRound upToRound)
  {
    List rounds = new ArrayList();

    rounds.addAll(mRoundsPlayed);

    if ((this.mCurrentRound != null) && ( (!rounds.contains(this.mCurrentRound)) ))
      if ((this.mCurrentRound.isStruckOut()) || (this.mCurrentRound.isWordGuessed())) {
        rounds.add(this.mCurrentRound);
      }

    if (upToRound != null) {
      int idx = rounds.indexOf(upToRound);
      while (rounds.size() > idx) {
        rounds.remove(idx);
      }
    }

    return rounds;
  }

  public void setRunningReplay(boolean running)
  {
    mRunningReplay = running;
  }

  public boolean isRunningReplay()
  {
    return mRunningReplay;
  }

  /**
   * A lifeline still free in the current round costs 0, otherwise its price from `sLifeLineCosts`;
   * this needs a current round to be set.
   */
  public int getLifeLineCost(int lifeLine)
  {
    return getCurrentRound().getFreeLifeLines().contains(Integer.valueOf(lifeLine)) ? 0 : sLifeLineCosts[lifeLine];
  }

  private void resetBags()
  {
    mVowelBag.clear();
    // Letter counts set how often each letter can be drawn per round: 15 vowels and 60 consonants
    // in all.
    addObjects(mVowelBag, "A", 3);
    addObjects(mVowelBag, "E", 4);
    addObjects(mVowelBag, "I", 3);
    addObjects(mVowelBag, "O", 3);
    addObjects(mVowelBag, "U", 2);

    mConsonantBag.clear();
    addObjects(mConsonantBag, "B", 2);
    addObjects(mConsonantBag, "C", 2);
    addObjects(mConsonantBag, "D", 5);
    addObjects(mConsonantBag, "F", 2);
    addObjects(mConsonantBag, "G", 3);
    addObjects(mConsonantBag, "H", 4);
    addObjects(mConsonantBag, "J", 1);
    addObjects(mConsonantBag, "K", 1);
    addObjects(mConsonantBag, "L", 4);
    addObjects(mConsonantBag, "M", 2);
    addObjects(mConsonantBag, "N", 5);
    addObjects(mConsonantBag, "P", 2);
    addObjects(mConsonantBag, "Q", 1);
    addObjects(mConsonantBag, "R", 6);
    addObjects(mConsonantBag, "S", 5);
    addObjects(mConsonantBag, "T", 7);
    addObjects(mConsonantBag, "V", 2);
    addObjects(mConsonantBag, "W", 2);
    addObjects(mConsonantBag, "X", 1);
    addObjects(mConsonantBag, "Y", 2);
    addObjects(mConsonantBag, "Z", 1);
  }

  /**
   * Appends the same reference `count` times.
   */
  private static <T> void addObjects(List<T> list, T object, int count) {
    for (int i = 0; i < count; i++)
      list.add(object);
  }

  /**
   * Writes the turn, current round, both players and the numbered archived rounds to the log.
   */
  public void printState()
  {
    Log.i("HangingAppModel", "Player 1s Turn? " + mPlayer1Turn);
    if (mCurrentRound != null)
      Log.i("HangingAppModel", "Current Round: " + mCurrentRound.toString());
    else {
      Log.i("HangingAppModel", "Current Round: null");
    }
    if (mPlayer1 != null)
      Log.i("HangingAppModel", "Player1: " + mPlayer1.toString());
    else {
      Log.i("HangingAppModel", "Player1: null");
    }
    if (mPlayer2 != null)
      Log.i("HangingAppModel", "Player2: " + mPlayer2.toString());
    else {
      Log.i("HangingAppModel", "Player2: null");
    }
    Log.i("HangingAppModel", "Previous Rounds:");
    int rn = 0;
    for (HwfRound round : mRoundsPlayed) {
      Log.i("HangingAppModel", rn++ + ":" + round.toString());
    }
  }
}
