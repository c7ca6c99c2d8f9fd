/*
 * List activity base that reports each start and stop to the shared tracker listener from
 * ServiceLocator.
 */
package com.meldelix.hanging;

import android.app.ListActivity;

public abstract class BaseListActivity extends ListActivity
{

	@Override
	public void onStart()
	{
		super.onStart();
		ServiceLocator.getTrackerListener().activityStarted();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		ServiceLocator.getTrackerListener().activityStopped();
	}
}
