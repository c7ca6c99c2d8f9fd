/*
 * Handles the email login choice on the login view. It first associates the analytics session with
 * this device, then logs an email click, hides the soft keyboard and forwards onEmailLogin to the
 * delegate if one is set.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meldelix.wfframework.ui.login.UserLoginView;

public class EmailLoginClickListener implements View.OnClickListener {
	final UserLoginView view;
	
	public EmailLoginClickListener(UserLoginView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v)
	{
		Analytics analytics = ServiceLocator.getAnalytics();
		// The first argument is the analytics session count, not a user id; the store variant's
		// platform name, OS release, device model and device id fill the rest.
		analytics.associateUser(String.valueOf(ServiceLocator.getAnalytics().getSessionCount()), "device_login_click", GameApplication.getStoreVariantFor(GameApplication.getInstance()).getPlatformName(), Build.VERSION.RELEASE, Build.MODEL, DeviceInfo.getDeviceId(this.view.getContext()), false);
		
		analytics = ServiceLocator.getAnalytics();
		analytics.logSessionEventFlagged("gwf_homescreen_page", String.valueOf(StatsTracker.getInstance().getEventCount()), "click", "email", (String) null, "1", null, true);
		
		InputMethodManager inputManager = (InputMethodManager) this.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		inputManager.hideSoftInputFromWindow(UserLoginView.getLoginEditText(this.view).getWindowToken(), 0);
		
		if(UserLoginView.getDelegate(this.view) != null)
			UserLoginView.getDelegate(this.view).onEmailLogin(this.view);
	}
}
