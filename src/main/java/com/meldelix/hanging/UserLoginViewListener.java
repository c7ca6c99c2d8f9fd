package com.meldelix.hanging;

import com.meldelix.wfframework.ui.login.UserLoginView;

/**
 * Delegate used by the UserLoginView to handle events.
 */
public interface UserLoginViewListener {
	/**
	 * User has selected 'cancel' option.
	 */
	void onCancel(UserLoginView userLoginView);
	
	/**
	 * User has selected 'signin' option.
	 */
	void onShowLogin(UserLoginView userLoginView);
	
	/**
	 * User has selected 'signup' option.
	 */
	void onSignUp(UserLoginView userLoginView);
	
	/**
	 * User has selected trouble logging in.
	 */
	void onTroubleLoggingIn(UserLoginView userLoginView);
	
	/**
	 * User has dismissed the view.
	 */
	void onDismiss(UserLoginView userLoginView);
	
	/**
	 * User wants to connect via Facebook.
	 */
	void onFacebookConnect(UserLoginView userLoginView);
	
	/**
	 * User wants to connect using their email.
	 */
	void onEmailLogin(UserLoginView userLoginView);
}
