/*
 * Checks whether a word appears in a per-letter word list kept as Android raw resources. init must
 * be called with a Context before isValidWord, because containsWord opens resources through the
 * stored application context. Each lookup reads the chosen resource line by line. It adds a
 * "checkWordAgainstFile" entry to the service locator's state store while reading and removes it
 * on both the found and not-found paths.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WordDictionary {

  private static final WordDictionary INSTANCE = new WordDictionary();

  public static WordDictionary getInstance() {
    return INSTANCE;
  }

  private Context appContext;

  private WordDictionary() {
    // Do nothing
  }
  
  public void init(Context context) {
    appContext = context.getApplicationContext();
  }

  public boolean isValidWord(String word) {
    if (word == null || word.length() < 1) {
      throw new IllegalArgumentException("Word specified is not valid");
    }
    // The word is lowercased before both the id calculation and the comparison, so "Cat" is looked
    // up as "cat" in the resource whose id is the fixed base plus 2.
    word = word.toLowerCase();
    // Determine what resource id that corresponds to.
    int id = word.charAt(0) - 'a' + 2131165235;
    
    return containsWord(id, word);
  }

  private boolean containsWord(int id, String word) {
    boolean wasFoundInWordList = false;
    ServiceLocator.getStateStore().add("checkWordAgainstFile");
    InputStream inStream = appContext.getResources().openRawResource(id);
    if (inStream != null) {
      InputStreamReader isReader = new InputStreamReader(inStream);
      BufferedReader bReader = new BufferedReader(isReader, 8192);
      try {
        String line;
        while ((line = bReader.readLine()) != null) {
          // Each line is compared whole and case-sensitively, so only a line that exactly equals
          // the lowercased word matches.
          if (line.equals(word)) {
            // The finally block still runs after this return, so the readers are closed on a match
            // too.
            ServiceLocator.getStateStore().remove("checkWordAgainstFile");
            return true;
          }
        }
      } catch (IOException e) {
        // A read error ends the scan, and the word is reported as not found.
        Log.w("DefaultHangingGameDictionary", "Ignoring exception caught reading dictionary");
      } finally {
        try {
          bReader.close();
        } catch (IOException e) {
          Log.w("DefaultHangingGameDictionary", "Ignoring exception caught closing bReader");
        }

        try {
          isReader.close();
        } catch (IOException e) {
          Log.w("DefaultHangingGameDictionary", "Ignoring exception caught closing isReader");
        }

        try {
          inStream.close();
        } catch (IOException e) {
          Log.w("DefaultHangingGameDictionary", "Ignoring exception caught closing inStream");
        }
      }
    }
    ServiceLocator.getStateStore().remove("checkWordAgainstFile");
    return wasFoundInWordList;
  }
}
