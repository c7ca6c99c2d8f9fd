package com.meldelix.hanging;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meldelix.wfframework.ui.login.UserLoginView;

/**
 * Hides the keyboard and forwards a tap on the copyright image to onDismiss when a delegate is
 * set, as a tap on a login box does.
 */
public class CopyrightClickListener implements View.OnClickListener {
	final UserLoginView view;
	
	public CopyrightClickListener(UserLoginView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		InputMethodManager inputManager = (InputMethodManager) this.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(UserLoginView.getLoginEditText(this.view).getWindowToken(), 0);
		
		if(UserLoginView.getDelegate(this.view) != null)
			UserLoginView.getDelegate(this.view).onDismiss(this.view);
	}
}
