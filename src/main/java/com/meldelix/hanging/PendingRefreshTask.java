package com.meldelix.hanging;

/**
 * Runnable that holds a listener and an image tag.
 */
class PendingRefreshTask implements Runnable
{
	final ImageLoadListener2 owner;
	final String tag;

	PendingRefreshTask( ImageLoadListener2 owner, String tag )
	{
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public void run()
	{
	}
}
