/*
 * Close action for the level-up dialog: plays the button sound, then dismisses the dialog given at
 * construction, the same as the OK action.
 */
package com.meldelix.hanging;

import android.view.View;

class LevelUpCloseClickListener implements View.OnClickListener
{
	final LevelUpDialogFactory owner;
	final LevelUpDialog dialog;

	LevelUpCloseClickListener(final LevelUpDialogFactory owner, final LevelUpDialog dialog)
	{
		super();
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) 
	{
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.BUTTON_CLICK);
		dialog.dismiss();
	}

}
