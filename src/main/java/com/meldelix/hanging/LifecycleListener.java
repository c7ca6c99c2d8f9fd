/*
 * Receives create, pause and destroy notifications, each given a Context.
 */
package com.meldelix.hanging;

import android.content.Context;

public interface LifecycleListener
{
 public void onCreate2(Context context);

 public void onDestroy(Context context);
 
 public void onPause(Context context);
}
