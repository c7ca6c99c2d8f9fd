/*
 * Click handler that works only when a delegate is set and the screen allows interaction: it plays
 * a click, asks the delegate for help and clears pendingClick.
 */
package com.meldelix.hanging;

import android.view.View;

class DelegateClickListener implements View.OnClickListener {
	final GameScreen screen;

	DelegateClickListener(GameScreen gameScreen) {
		screen = gameScreen;
	}

	public void onClick(View view) {
		if (screen.getDelegate() != null && screen.canInteract) {
			SoundPlayer.getInstance3().playEffect(AnalyticsEvent.CLICK);
			screen.getDelegate().showHelp();
			screen.pendingClick = false;
		}
	}
}
