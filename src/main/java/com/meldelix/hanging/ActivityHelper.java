package com.meldelix.hanging;

/**
 * Something an activity keeps for its lifetime and must release when it is destroyed.
 */
public interface ActivityHelper
{
	/**
	 * Releases what the helper holds; called from the activity's onDestroy.
	 */
	void destroy();
}
