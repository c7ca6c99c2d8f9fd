/*
 * Click handler that only hides the soft keyboard, using the window token of the login view's text
 * field; it logs nothing and does not call the delegate.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meldelix.wfframework.ui.login.UserLoginView;

public class HideKeyboardOnClickListener implements View.OnClickListener {
	final UserLoginView view;
	
	public HideKeyboardOnClickListener(UserLoginView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		InputMethodManager inputManager = (InputMethodManager) this.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(UserLoginView.getLoginEditText(this.view).getWindowToken(), 0);
	}
}
