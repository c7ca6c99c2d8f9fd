/*
 * Finishes a login attempt on the view's thread. When the flag from notifyLoginResult is false and
 * a host listener exists, it refreshes the view and tells the host that data changed. The progress
 * dialog is dismissed either way.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;

class LoginResultRunnable implements Runnable {
	final boolean success;
	final FacebookLoginListener owner;

	LoginResultRunnable(FacebookLoginListener owner, boolean success) {
		this.owner = owner;
		this.success = success;
	}

	@Override
	public void run() {
		if (!success) {
			if (owner.fragment.getCreateGamesListener() != null) {
				CreateGamesFragment.getCreateGamesView(owner.fragment).refresh();
				owner.fragment.getCreateGamesListener().onDataUpdated(owner.fragment);
			}
		}
		owner.fragment.dismissDialog(TextKey.CreateGamesFragment_Progress.ordinal());
	}
}
