package com.meldelix.hanging;

import android.app.ListActivity;

public abstract class BaseListActivity extends ListActivity
{

	@Override
	public void onStart()
	{
		super.onStart();
		ServiceLocator.getNotifications().activityStarted();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		ServiceLocator.getNotifications().activityStopped();
	}
}
