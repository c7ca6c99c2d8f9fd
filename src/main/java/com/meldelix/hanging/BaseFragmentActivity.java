package com.meldelix.hanging;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseFragmentActivity extends FragmentActivity
{
	private static final byte[] key = new byte[] { 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private ActivityHelper helper = null;
	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		createController();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		ServiceLocator.getTrackerListener().activityStarted();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		ServiceLocator.getTrackerListener().activityStopped();
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		ServiceLocator.getAnalytics().flush();
	}

	@Override
	public void onDestroy()
	{
		if (helper != null) {
			// be sure to always call the Helper handlers to have proper cleanup
			helper.destroy();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Override to support sub-classes with param/generics for its controllers Creates and returns an
	 * ActivityController for this activity - if any
	 *
	 * @return ActivityController for this app
	 */
	protected ActivityController createController()
	{
		return null;
	}

}
