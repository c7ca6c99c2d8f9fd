package com.meldelix.hanging;

/**
 * Generic interface to submit an action to perform.
 *
 */
public interface Action {
	/**
	 * Execute the operation related to this action.
	 *
	 */
	public void execute();
}
