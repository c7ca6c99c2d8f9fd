/*
 * Handles the connect button on the login view by logging a homescreen click that carries the
 * current event count, then asking the view to submit the login.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.login.UserLoginView;

public class ConnectClickListener implements View.OnClickListener {
	final UserLoginView view;
	
	public ConnectClickListener(UserLoginView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		Analytics analytics = ServiceLocator.getAnalytics();
		analytics.logSessionEventFlagged("gwf_homescreen_page", String.valueOf(StatsTracker.getInstance().getEventCount()), "click", "connect", (String) null, "1", null, true);
		
		UserLoginView.submitLogin(this.view);
	}

}
