package com.meldelix.hanging;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Tracks one round of guessing a word: guessed letters, strikes, life line use and whether the
 * round has ended. Letter matching is case-sensitive, and the alphabet and vowel set here are
 * uppercase.
 */
public class GuessTray {
  
  private static final String TAG = GuessTray.class.getSimpleName();
  
  private static final Set<Character> VOWELS = new HashSet<Character>(5);
  static {
    VOWELS.add('A');
    VOWELS.add('E');
    VOWELS.add('I');
    VOWELS.add('O');
    VOWELS.add('U');
  }
  
  private String wordToSolve;
  private LifeLine lifeLine;
  /**
   * Keeps guesses in the order they were made, and the correct and incorrect lists follow that
   * order.
   */
  private Set<Character> guessedLetters = new LinkedHashSet<Character>();
  private Set<Character> lifeLineLetters = new HashSet<Character>();
  
  private int strikesAllowed;
  private int strikes;
  
  private boolean doneGuessing;
  private boolean guessedSuccessfully;
  
  /**
   * Returns a copy, so callers cannot change the tray's guesses through it.
   */
  public Set<Character> getGuessedLetters() {
    return new LinkedHashSet<Character>(guessedLetters);
  }
  
  public Set<Character> getIncorrectLetters() {
    Set<Character> incorrectLetters = new LinkedHashSet<Character>();
    for (Character c : guessedLetters) {
      String s = new String(new char[]{c});
      if (!wordToSolve.contains(s)) {
        incorrectLetters.add(c);
      }
    }
    return incorrectLetters;
  }
  
  public Set<Character> getCorrectLetters() {
    Set<Character> correctLetters = new LinkedHashSet<Character>();
    for (Character c : guessedLetters) {
      String s = new String(new char[]{c});
      if (wordToSolve.contains(s)) {
        correctLetters.add(c);
      }
    }
    return correctLetters;
  }
  
  /**
   * Each distinct letter of the word that is not yet guessed; this is empty once the word is
   * solved.
   */
  public Set<Character> getUnguessedLetters() {
    Set<Character> unguessedLetters = new HashSet<Character>();
    for (Character c : wordToSolve.toCharArray()) {
      if (guessedLetters.contains(c)) {
        continue;
      }
      unguessedLetters.add(c);
    }
    return unguessedLetters;
  }
  
  /**
   * Excludes guessed letters.
   */
  public List<Character> getRemainingAlphabet() {
    List<Character> remainingAlphabet = new ArrayList<Character>();
    // Only uppercase A to Z appear, so other characters in the word never show up here.
    for (char c = 'A'; c <= 'Z'; c++) {
      if (guessedLetters.contains(c)) {
        continue;
      }
      remainingAlphabet.add(Character.valueOf(c));
    }
    return remainingAlphabet;
  }
  
  /**
   * Returns the live set rather than a copy, so a caller's changes show up here.
   */
  public Set<Character> getLifeLineLetters() {
    return lifeLineLetters;
  }

  public String getWord() {
    return this.wordToSolve;
  }
  
  public LifeLine getLifeLine() {
    return lifeLine;
  }
  
  public int getStrikesAllowed() {
    return strikesAllowed;
  }
  
  public int getStrikes() {
    return strikes;
  }
  
  public boolean isDoneGuessing() {
    return doneGuessing;
  }
  
  public boolean isGuessedSuccessfully() {
    return guessedSuccessfully;
  }
  
  public boolean isLifeLineUsed() {
    return this.lifeLine != null;
  }
  
  /**
   * Until setWord runs again the word is null, and every method that reads it throws.
   */
  public void reset() {
    guessedLetters.clear();
    lifeLineLetters.clear();
    
    this.wordToSolve = null;
    this.strikes = 0;
    this.strikesAllowed = 0;
    this.lifeLine = null;
    this.doneGuessing = false;
    this.guessedSuccessfully = false;
  }
  
  public void setWord(String word) {
    reset();
    
    this.wordToSolve = word;
    this.strikesAllowed = calculateStrikesAllowed(this.wordToSolve);
    // Runs after reset so the free vowel is not cleared. It is always in the word, so it costs no
    // strike.
    guessLastVowel();
  }
  
  /**
   * Scanning from the end picks the last vowel, e.g. O in PIANO. A word with no vowel gets no free
   * letter.
   */
  private void guessLastVowel() {
    // Automatically guess the last vowel in the word they just created to solve.
    for (int i = wordToSolve.length() - 1; i >= 0; i--) {
      Character c = wordToSolve.charAt(i);
      if (VOWELS.contains(c)) {
        guessedLetters.add(c);
        break;
      }
    }
  }
  
  /**
   * Updates guessed letters, update strikes.
   * Returns true if guess is correct or the letter was already guessed.
   */
  public boolean guessLetter(Character c) {
    // Only count a strike if the character hasn't been guessed already.
    if (!guessedLetters.contains(c)) {
      String s = new String(new char[]{c});
      boolean correct = wordToSolve.contains(s);
      guessedLetters.add(c);
      if (!correct) {
        strikes++;
      }
      updateDoneState();
      return correct;
    }
    // A repeated letter counts as correct and adds no strike. It also cannot end the round.
    return true;
  }
  
  /**
   * The round ends as a loss once strikes reach the allowance. It ends as a win once every
   * distinct letter of the word is guessed.
   */
  private void updateDoneState() {
    // If we didn't already exceed strikes allowed, check if we've guessed the whole word.
    if (getStrikes() < getStrikesAllowed()) {
      // Get set of characters contained in the word. Use a set because words with repeating chars
      // don't need to have them guessed multiple times.
      Set<Character> characters = new HashSet<Character>(wordToSolve.length());
      for (Character c : wordToSolve.toCharArray()) {
        characters.add(c);
      }
      
      Set<Character> correctLetters = getCorrectLetters();
      for (Character c : characters) {
        if (!correctLetters.contains(c)) {
          return;
        }
      }
      
      // Every character found in the word appears in the correct list, so the whole word was
      // guessed.
      guessedSuccessfully = true;
      doneGuessing = true;
    } else {
      // If we exceeded the strikes allowed, then we are done guessing.
      doneGuessing = true;
    }
  }
  
  /**
   * The life line is recorded before acting, so isLifeLineUsed is true even when Suspects finds
   * nothing to do. Conjure and TuneUp are only recorded.
   */
  public void useLifeLine(LifeLine lifeLine) {
    this.lifeLine = lifeLine;
    switch (lifeLine) {
      case Suspects:
        Set<Character> unguessedLetters = getUnguessedLetters();
        if (unguessedLetters.size() <= 0) {
          Log.w(TAG, "Using life line but unguessed letters in words was 0, doing nothing.");
          break;
        }

        // Find a random unguessed character.
        List<Character> unguessedLettersList = new ArrayList<Character>(unguessedLetters);
        Random rand = new Random();
        int unguessedLetterIndex = rand.nextInt(unguessedLettersList.size());
        Character unguessedLetter = unguessedLettersList.get(unguessedLetterIndex);
        
        // Find 3 uniq random characters from remaining alphabet.
        List<Character> remainingAlphabet = getRemainingAlphabet();
        // Be sure to remove unguessed letters. In example, if using this life line on "I" then
        // it could randomly select 2 "I"'s and only 1 unguessed letter will appear in remaining
        // alphabet.
        remainingAlphabet.removeAll(unguessedLettersList);
        
        // Three distinct indices give three distinct decoys that are neither guessed nor in the
        // word.
        Set<Integer> indices = new HashSet<Integer>(3);
        while (indices.size() < 3) {
          indices.add(rand.nextInt(remainingAlphabet.size()));
        }
        List<Character> randomLetters = new ArrayList<Character>(3);
        for (Integer index: indices) {
          randomLetters.add(remainingAlphabet.get(index));
        }
        
        // The result holds four letters: one real unguessed letter and three decoys.
        Set<Character> suspectLetters = new HashSet<Character>(randomLetters);
        suspectLetters.add(unguessedLetter);
        
        // Replaces any letters left from an earlier life line.
        lifeLineLetters.clear();
        lifeLineLetters.addAll(suspectLetters);
        break;
      case Extinguish:
        // Picks five distinct letters that are neither guessed nor in the word.
        Random rand2 = new Random();
        // Remaining alphabet contains only letters not yet guessed.
        List<Character> remainingAlphabet2 = getRemainingAlphabet();
        // Remove letters that appear in the word.
        remainingAlphabet2.removeAll(getUnguessedLetters());
        
        // Find 5 random indices
        Set<Integer> indices2 = new HashSet<Integer>(5);
        while (indices2.size() < 5) {
          indices2.add(rand2.nextInt(remainingAlphabet2.size()));
        }
        
        lifeLineLetters.clear();
        for (Integer index: indices2) {
          Character letter = remainingAlphabet2.get(index);
          lifeLineLetters.add(letter);
        }
        break;
      case Revive:
        // There is no floor here; canUseLifeLine reports Revive as unusable at zero strikes.
        strikes--;
        break;
      default:
        break;
    }
  }
  
  /**
   * Gives 12 minus the length: 5 letters allow 7 strikes, 12 letters allow 0, and longer words go
   * negative.
   */
  public static int calculateStrikesAllowed(String word) {
    int maxStrikes = 8;
    return maxStrikes - word.length() + 4;
  }
  
  /**
   * Recomputes strikes from a stored guess list without a tray. Every array entry counts, so a
   * wrong letter listed twice counts twice, and Revive takes one off.
   */
  public static int countStrikes(String word, Character[] guessedLetters, LifeLine lifeLine) {
    int strikes = 0;
    for (int i = 0; i < guessedLetters.length; i++) {
      boolean isCorrectGuess = word.contains(guessedLetters[i].toString());
      if (!isCorrectGuess) {
        strikes++;
      }
    }
    
    if (lifeLine != null && lifeLine == LifeLine.Revive) {
      // Decrement strikes if they used "Revive" and were allowed to make one additional guess.
      strikes--;
    }
    return strikes;
  }

  public boolean canUseLifeLine(LifeLine lifeLine) {
    // Revive specifically impacts their side and therefore cannot be used without any strikes at
    // this time.
    return !(lifeLine == LifeLine.Revive && strikes == 0);
  }

  /**
   * Each wrong letter in the argument adds a strike, even one already in the set. The done state
   * is not recomputed.
   */
  public void addGuessedLetters(Collection<Character> guessedLetters2) {
    guessedLetters.addAll(guessedLetters2);
    for (Character c: guessedLetters2) {
      boolean isCorrectGuess = wordToSolve.contains(new String(new char[]{c}));
      if (!isCorrectGuess) {
        strikes++;
      }
    }
  }

  /**
   * Restores a life line without choosing letters; those come from addLifeLineLetters. Revive
   * still takes back one strike here.
   */
  public void restoreLifeLine(LifeLine lifeLine) {
    this.lifeLine = lifeLine;
    
    if (lifeLine == LifeLine.Revive) {
      strikes--;
    }
  }

  /**
   * Only the first character of each key is used, and empty keys are skipped.
   */
  public void addLifeLineLetters(String[] lifeLineKeys) {
    for (String key: lifeLineKeys) {
      if (key.length() > 0) {
        lifeLineLetters.add(key.charAt(0));
      }
    }
  }

  /**
   * True only when Suspects was used and none of its letters has been guessed. An empty suspect
   * set also gives true.
   */
  public boolean allSuspectsGuessed() {
    // Did the player use suspects without having guessed any of the suspects yet?
    if (lifeLine == LifeLine.Suspects) {
      for (Character guessedLetter: lifeLineLetters) {
        if (guessedLetters.contains(guessedLetter)) {
          // If any suspect was guessed already, return false.
          return false;
        }
      }
      return true;
    }
    return false;
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("GuessTray [mWordToSolve=").append(wordToSolve).append(", mLifeLineUsed=")
      .append(lifeLine).append(", mGuessedLetters=").append(guessedLetters)
      .append(", mLifeLineLetters=").append(lifeLineLetters).append(", mStrikesAllowed=")
      .append(strikesAllowed).append(", mStrikes=").append(strikes).append(", mDoneGuessing=")
      .append(doneGuessing).append(", mGuessedSuccessfully=").append(guessedSuccessfully)
      .append("]");
    return sb.toString();
  }
}
