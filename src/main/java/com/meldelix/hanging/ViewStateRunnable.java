/*
 * Runnable that applies a ViewState to the login view by setting the visibility of three parts:
 * the options box, the gwf login form and the trouble view. Options shows only the options box,
 * GwfLogin shows the form and the trouble view, and HideAll hides all three.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.login.UserLoginView;

public class ViewStateRunnable implements Runnable {
	final UserLoginView view;
	final ViewState state;
	
	public ViewStateRunnable(UserLoginView view, ViewState state) {
		this.view = view;
		this.state = state;
	}
	
	@Override
	public void run() {
		// A state with no case here leaves every visibility unchanged, and a null state throws
		// NullPointerException.
		switch(this.state) {
			case Options:
				// Show the login options
				UserLoginView.getSelectLoginBox(this.view).setVisibility(View.VISIBLE);
				
				// Hide the login form
				UserLoginView.getGwfLoginBox(this.view).setVisibility(View.GONE);
				UserLoginView.getTroubleView(this.view).setVisibility(View.GONE);
				
				break;
			case GwfLogin:
				// hide the login options
				UserLoginView.getSelectLoginBox(this.view).setVisibility(View.GONE);
				
				// show login form
				UserLoginView.getGwfLoginBox(this.view).setVisibility(View.VISIBLE);
				UserLoginView.getTroubleView(this.view).setVisibility(View.VISIBLE);
				
				break;
			case HideAll:
				// hide the login options
				UserLoginView.getSelectLoginBox(this.view).setVisibility(View.GONE);
				
				// hide the login form
				UserLoginView.getGwfLoginBox(this.view).setVisibility(View.GONE);
				UserLoginView.getTroubleView(this.view).setVisibility(View.GONE);
				
				break;
		}
	}
}
