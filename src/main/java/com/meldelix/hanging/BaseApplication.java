/*
 * Application subclass whose onCreate only defers to the framework.
 */
package com.meldelix.hanging;

import android.app.Application;

public class BaseApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
	}
}
