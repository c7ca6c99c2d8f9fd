package com.meldelix.hanging;

// Generic interface for any class that can provide a string label.
public interface Labeled {
	/**
	 * Implementations return a string label for themselves.
	 */
	public String getLabel();
}
