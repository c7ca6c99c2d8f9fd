/*
 * Holds one mutable static counter, starting at zero, that any code may change.
 */
package com.meldelix.hanging;

public class GameCounter {
	
	public static int count = 0;
}
