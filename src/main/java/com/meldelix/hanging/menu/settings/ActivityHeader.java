/*
 * Custom header bar that inflates its child views from a layout into itself and exposes switches
 * for a progress indicator and a right-hand button, plus a click hook for that button; all three
 * constructors route through the same setup.
 */
package com.meldelix.hanging.menu.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.meldelix.hanging.R;

/**
 * Header tied to the layout/activity_header XML
 * where views can be specified and hooked up.
 *
 */
public class ActivityHeader extends RelativeLayout
{
  private ProgressBar mActivityIndicator;
  private Button mRightBarButton;

  public ActivityHeader(Context context)
  {
    super(context);
    initialize(context);
  }

  public ActivityHeader(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initialize(context);
  }

  public ActivityHeader(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize(context);
  }

  private void initialize(Context context)
  {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflating with this view as the root attaches the layout's views as children, so the lookups
    // below search them.
    inflater.inflate(R.layout.activity_header, this);
    // Takes pressed and similar drawable states from the parent view.
    setDuplicateParentStateEnabled(true);

    mActivityIndicator = (ProgressBar) findViewById(R.id.progress_bar);
    mRightBarButton = (Button) findViewById(R.id.header_button_right);
  }

  // Configuration

  public void setRightBarButtonVisible(boolean visible)
  {
    // GONE rather than INVISIBLE, so a hidden button gives up its space in the RelativeLayout.
    mRightBarButton.setVisibility(visible ? VISIBLE : GONE);
  }

  public void setActivityIndicatorVisible(boolean visible)
  {
    mActivityIndicator.setVisibility(visible ? VISIBLE : GONE);
  }

  public void setOnRightBarButtonClickListner(View.OnClickListener listner)
  {
    mRightBarButton.setOnClickListener(listner);
  }

}
