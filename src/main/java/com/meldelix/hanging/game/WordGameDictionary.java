package com.meldelix.hanging.game;

import android.content.res.Resources;

import com.meldelix.hanging.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/** Checks words against per-letter word lists stored as raw resources. */
public class WordGameDictionary implements Constants {
	
	// Words of the currently loaded word list
	private ArrayList<String> mDictionaryStrings;
	
	// Constructor
	public WordGameDictionary() {
		mDictionaryStrings = new ArrayList<String>();
	}		
	
	// Load the resource containing the word list for one letter
	private void loadDictionaryFromRes(int res, Resources activityResources) {		
		// Open a stream pointing to the letter pack
	    InputStream inStream = activityResources.openRawResource(res);

		// Only continue if we were able to open the letter pack
		if (inStream != null) {
	    	// Create an input stream reader and a buffered reader
	    	InputStreamReader isReader = new InputStreamReader(inStream);
	    	BufferedReader bReader = new BufferedReader(isReader);
	    	String sWord;
	    	try {
	    		// Each line is taken as one word; contains() later compares with equals, so case
	    		// and stray spaces must match exactly.
	    		while ((sWord = bReader.readLine()) != null) {
	    			mDictionaryStrings.add(sWord);	    			
	    		}
	    		
	    		// Close all open streams
            	inStream.close();
            	bReader.close();
            	isReader.close();
	    	} catch (IOException e) {}
	    }		
	}
	
	// Test whether a string represents a valid word
	public boolean isValidWord(String word, Resources resource) {
		// The word must be non-empty and start with a lowercase letter; an empty string throws
		// here. For "cat", letter is 2.
		int letter = word.charAt(0) - 'a';
		// Word list resources are consecutive, starting with the one for 'a'
		loadDictionaryFromRes(2131034154 + letter, resource);
		boolean bTemp = mDictionaryStrings.contains(word);
		// Clearing after every lookup means each call reads its letter's list again from the
		// resource.
		mDictionaryStrings.clear();
	
		return bTemp;
	}
}
