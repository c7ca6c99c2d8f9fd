/*
 * Dismisses the fragment's progress dialog; FacebookLoginListener posts it when a session closes.
 */
package com.meldelix.hanging;

class HideProgressRunnable implements Runnable {
	final FacebookLoginListener owner;

	HideProgressRunnable(FacebookLoginListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fragment.dismissDialog(TextKey.CreateGamesFragment_Progress.ordinal());
	}
}
