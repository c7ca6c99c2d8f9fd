/*
 * Shared do-nothing LifecycleListener2 for callers that need a listener but no reaction; both
 * callbacks are empty and the private constructor keeps a single instance.
 */
package com.meldelix.hanging;

import android.app.Activity;
import android.content.Context;

public class NoOpLifecycleListener implements LifecycleListener2
{
	private static final NoOpLifecycleListener instance = new NoOpLifecycleListener();

	public static NoOpLifecycleListener getInstance() { return instance; }

	private NoOpLifecycleListener()
	{

	}

	@Override
	public void onContextReady(Context context)
	{

	}

	@Override
	public void onActivityReady(Activity activity)
	{

	}
}
