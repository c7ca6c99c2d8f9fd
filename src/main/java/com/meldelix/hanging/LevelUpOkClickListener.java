/*
 * OK action for the level-up dialog: plays the button sound and dismisses the dialog given at
 * construction, the same as the close action.
 */
package com.meldelix.hanging;

import android.view.View;

class LevelUpOkClickListener implements View.OnClickListener
{
	final LevelUpDialogFactory owner;
	final LevelUpDialog dialog;

	LevelUpOkClickListener(final LevelUpDialogFactory owner, final LevelUpDialog dialog)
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
