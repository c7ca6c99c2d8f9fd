package com.meldelix.hanging;

import android.app.Activity;
import android.content.Context;

/**
 * Allows an context-based object to receive notificaitons when its context & activity objects are ready
 */
public interface LifecycleListener2
{
	/**
	 * No order between the two calls is set here.
	 */
	void onContextReady(Context context);
	void onActivityReady(Activity activity);
}
