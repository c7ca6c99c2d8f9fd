package com.meldelix.hanging;

/**
 * The state of an asynchronous load
 */
public enum LoadState
{
	/**
	 * The load is currently in progress
	 */
	LOADING,

	/**
	 * The load is completed
	 */
	LOADED,

	/**
	 * The load failed
	 */
	FAILED
}
