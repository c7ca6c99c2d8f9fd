package com.meldelix.hanging;

/**
 * Simple interface for objects that expect a callback invocation
 */
public interface ResultCallback
{
	/**
	 * Called by the processing thread to notify a response is ready
	 */
	void onResult(ChildViewHolder result);
}
