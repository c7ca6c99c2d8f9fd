package com.meldelix.hanging.game;

import java.util.Comparator;

/** Provides comparators that WordGame objects can use to
 * compare themselves to one another.
 */
public class WordGameComparators {

	/** Compares two game objects in descending order by last move date and created at
	 * time if the last move date field is the same.
	 */
	public static final Comparator<WordGame> DESCENDING_DATE_ORDER = new Comparator<WordGame>() {			
		// Newest move first: a later mLastMoveDate sorts earlier. Equal move dates fall back to
		// mCreatedAt, again newest first, and zero comes back only when both fields match.
		public int compare(WordGame wg1, WordGame wg2) {
			int result = 0;
			if (wg1.mLastMoveDate < wg2.mLastMoveDate) result = 1;
			else if (wg1.mLastMoveDate > wg2.mLastMoveDate) result = -1;
			else if (wg1.mLastMoveDate == wg2.mLastMoveDate) {
				if (wg1.mCreatedAt < wg2.mCreatedAt) return 1;
				else if (wg1.mCreatedAt > wg2.mCreatedAt) return -1;
				else if (wg1.mCreatedAt == wg2.mCreatedAt) return 0;
			} 				
			return result;
		}
	};
	

	/** Compares two game objects in ascending order by last move date and created at
	 * time if the last move date field is the same.
	 */
	public static final Comparator<WordGame> ASCENDING_DATE_ORDER = new Comparator<WordGame>() {
		// Oldest move first, the exact reverse of DESCENDING_DATE_ORDER, with the same mCreatedAt
		// tie-break.
		public int compare(WordGame wg1, WordGame wg2) {
			int result = 0;
		
			if (wg1.mLastMoveDate > wg2.mLastMoveDate) result = 1;
			else if (wg1.mLastMoveDate < wg2.mLastMoveDate) result = -1;
			else if (wg1.mLastMoveDate == wg2.mLastMoveDate) {
				if (wg1.mCreatedAt > wg2.mCreatedAt) return 1;
				else if (wg1.mCreatedAt < wg2.mCreatedAt) return -1;
				else if (wg1.mCreatedAt == wg2.mCreatedAt) return 0;
			} 		
		
			return result;
		}
	};		
	
}
