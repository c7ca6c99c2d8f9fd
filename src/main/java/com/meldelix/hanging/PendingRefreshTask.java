/*
 * Runnable that pairs a GameListImageListener with a view tag, both fixed at construction.
 */
package com.meldelix.hanging;

class PendingRefreshTask implements Runnable
{
	final GameListImageListener owner;
	final String tag;

	PendingRefreshTask( GameListImageListener owner, String tag )
	{
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public void run()
	{
	}
}
