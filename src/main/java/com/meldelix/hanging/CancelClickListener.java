/*
 * Handles the cancel button on the login view: it logs a homescreen click with the current event
 * count, hides the soft keyboard from the login text field, and passes the cancel to the view's
 * delegate.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meldelix.wfframework.ui.login.UserLoginView;

public class CancelClickListener implements View.OnClickListener {
	final UserLoginView view;
	
	public CancelClickListener(UserLoginView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		Analytics analytics = ServiceLocator.getAnalytics();
		analytics.logSessionEventFlagged("gwf_homescreen_page", String.valueOf(StatsTracker.getInstance().getEventCount()), "click", "cancel", (String) null, "1", null, true);
		
		InputMethodManager inputManager = (InputMethodManager) this.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		inputManager.hideSoftInputFromWindow(UserLoginView.getLoginEditText(this.view).getWindowToken(), 0);
		
		// With no delegate set, the click only logs and hides the keyboard.
		if(UserLoginView.getDelegate(this.view) != null)
			UserLoginView.getDelegate(this.view).onCancel(this.view);
	}
}
