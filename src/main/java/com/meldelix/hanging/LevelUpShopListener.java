/*
 * Shop-button handler for the level-up dialog: it forwards the click to the builder's shop
 * listener if one is set, then dismisses the dialog in every case.
 */
package com.meldelix.hanging;

import android.view.View;

class LevelUpShopListener implements View.OnClickListener {
	final LevelUpDialogBuilder builder;
	final ShareDialog dialog;

	LevelUpShopListener(LevelUpDialogBuilder builder, ShareDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (builder.shopListener != null) {
			builder.shopListener.onClick(view);
		}
		dialog.dismiss();
	}
}
