/*
 * Three touch callbacks for a RecyclerView: deciding interception, handling events, and being told
 * not to intercept.
 */
package com.meldelix.hanging;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public interface RecyclerTouchListener
{
  void onTouchEvent(RecyclerView recyclerView, MotionEvent e);
  void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
  boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e);
}
