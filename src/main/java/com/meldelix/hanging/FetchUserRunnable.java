/*
 * Runs on the create-games view after a Facebook session opens. It logs the finished login twice,
 * with different detail, then loads the user for the current access token through
 * FetchUserCallback.
 */
package com.meldelix.hanging;

class FetchUserRunnable implements Runnable {
	final FacebookLoginListener owner;

	FetchUserRunnable(FacebookLoginListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ServiceLocator.getAnalytics().logSessionEvent("flows", "fb_connect", "create_game_screen", "login_finished", null, "1", null);
		ServiceLocator.getAnalytics().logSessionEvent("flows", "fb_connect", "create_game_screen", "login_finished", "existing_account", "1", null);
		ServiceLocator2.getSessionManager().loadUserByHandle(ServiceLocator.getFacebookFacade().getAccessToken2(), new FetchUserCallback(this));
	}
}
