/*
 * Handles the trouble-logging-in click: it logs a homescreen click tagged trouble with the current
 * event count, hides the soft keyboard and forwards onTroubleLoggingIn to the delegate if one is
 * set.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meldelix.wfframework.ui.login.UserLoginView;

public class TroubleClickListener implements View.OnClickListener {
	final UserLoginView view;
	
	public TroubleClickListener(UserLoginView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		Analytics analytics = ServiceLocator.getAnalytics();
		// Same event shape as the cancel and connect handlers; only the fourth argument differs.
		analytics.logSessionEventFlagged("gwf_homescreen_page", String.valueOf(StatsTracker.getInstance().getEventCount()), "click", "trouble", (String) null, "1", null, true);
		
		InputMethodManager inputManager = (InputMethodManager) this.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		inputManager.hideSoftInputFromWindow(UserLoginView.getLoginEditText(this.view).getWindowToken(), 0);
		
		if(UserLoginView.getDelegate(this.view) != null)
			UserLoginView.getDelegate(this.view).onTroubleLoggingIn(this.view);
	}

}
