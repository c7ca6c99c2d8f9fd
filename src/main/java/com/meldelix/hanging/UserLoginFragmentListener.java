package com.meldelix.hanging;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

/**
 * Delegate that UserLoginFragment notifies about login outcomes and requests for account forms.
 */
public interface UserLoginFragmentListener extends BaseDelegate {
	/**
	 * User has successfully logged in.
	 */
	void onLoginSucceeded(UserLoginFragment userLoginFragment);
	
	/**
	 * Like onLoginSucceeded, but also passes a LoginCallback.
	 */
	void onLoginSucceededWith(UserLoginFragment userLoginFragment, LoginCallback callback);
	
	/**
	 * Requests that new account form be displayed.
	 */
	void onNewAccountRequested(UserLoginFragment userLoginFragment);
	
	/**
	 * Requests that existing account form be displayed.
	 */
	void onExistingAccountRequested(UserLoginFragment userLoginFragment);
	
	/**
	 * Sends request to merge existing account.
	 */
	void onMergeRequested(UserLoginFragment userLoginFragment);
	
	/**
	 * Login has failed.
	 */
	void onLoginFailed(UserLoginFragment userLoginFragment);
	
	/**
	 * User has cancelled login.
	 */
	void onLoginCancelled(UserLoginFragment userLoginFragment);
}
