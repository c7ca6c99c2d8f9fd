package com.meldelix.hanging;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final GameScreen screen;

	DialogDismissListener(GameScreen gameScreen) {
		screen = gameScreen;
	}

	/**
	 * Re-enables the action button first, then shows or hides restart to match the coin store
	 * being set up. The delegate is told only if one is set.
	 */
	public void onDismiss(DialogInterface dialogInterface) {
		screen.actionButton.setEnabled(true);
		if (ServiceLocator2.getCoinStore().isEnabled()) {
			screen.showRestart();
		} else {
			screen.hideRestart();
		}
		if (screen.getDelegate() != null) {
			screen.getDelegate().onSolveDone();
		}
	}
}
