/*
 * Runnable posted once a session opens: it marks a username as required, puts the game API into
 * sandbox mode, then looks up the current user's id and hands the result to
 * FacebookUserLookupCallback.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

class FacebookLoginTask implements Runnable {
	
	final FacebookAuthCallback owner;
	
	FacebookLoginTask(FacebookAuthCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
	    UserLoginFragment.setUsernameRequired(owner.fragment, true);
	    ServiceLocator2.getHangmanApi().setSandbox(true);
		// Look up user information, checking if it's a new user.
		ServiceLocator2.getSessionManager().lookupUser(
				ServiceLocator.getFacebookFacade().getUser().getUserId(),
				new FacebookUserLookupCallback(this));
	}

}
