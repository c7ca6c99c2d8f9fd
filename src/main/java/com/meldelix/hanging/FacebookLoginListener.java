/*
 * Turns Facebook login events into work posted on the create-games view, so dialogs and refreshes
 * run on that view's thread. A completed login shows a loading dialog, an opened session starts
 * the user fetch, and a closed session or a logout hides the progress dialog. reportLoginFlow logs
 * the outcome of a pending card flow.
 */
package com.meldelix.hanging;

import android.text.TextUtils;

import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;

public class FacebookLoginListener implements LoginCallback {

	final CreateGamesFragment fragment;

	public FacebookLoginListener(CreateGamesFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Callers pass true on failure; LoginResultRunnable refreshes the list only when the flag is
	 * false.
	 */
	final void notifyLoginResult(boolean error) {
		CreateGamesFragment.getCreateGamesView(fragment).post(new LoginResultRunnable(this, error));
	}

	@Override
	public void onLoginCompleted() {
		CreateGamesFragment.getCreateGamesView(fragment).post(new ShowLoadingRunnable(this));
	}

	@Override
	public void onSessionOpened() {
		CreateGamesFragment.getCreateGamesView(fragment).post(new FetchUserRunnable(this));
	}

	@Override
	public void onSessionClosed() {
		CreateGamesFragment.getCreateGamesView(fragment).post(new HideProgressRunnable(this));
		notifyLoginResult(true);
		reportLoginFlow(false);
	}

	@Override
	public void onLogoutCompleted() {
		CreateGamesFragment.getCreateGamesView(fragment).post(new HideProgressTask(this));
		reportLoginFlow(false);
	}

	final void reportLoginFlow(boolean success) {
		// The card view's title marks a pending flow; it is cleared after logging so each flow is
		// reported once.
		String pendingFlow = ServiceLocator2.getGameCardView().getTitle();
		if (!TextUtils.isEmpty(pendingFlow)) {
			ServiceLocator.getAnalytics().logSessionEvent("flows", pendingFlow, "fb_login", success ? "success" : "failure", null, null, null);

			ServiceLocator2.getGameCardView().setTitle(null);
		}
	}
}
