/*
 * Okay-button handler for the level-up dialog: it logs a session event under flows, bonusbar_pop
 * and ok_button, then dismisses the dialog.
 */
package com.meldelix.hanging;

import android.view.View;

class LevelUpOkayListener implements View.OnClickListener {
	final LevelUpDialogBuilder builder;
	final ShareDialog dialog;

	LevelUpOkayListener(LevelUpDialogBuilder builder, ShareDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		ServiceLocator.getAnalytics().logSessionEvent(
				"flows", "bonusbar_pop", "ok_button",
				null, null, "1", null);
		dialog.dismiss();
	}
}
