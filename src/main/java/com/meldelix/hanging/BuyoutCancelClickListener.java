/*
 * Cancel action for the mission buyout dialog: a click plays the button sound and then dismisses
 * the dialog handed in at construction.
 */
package com.meldelix.hanging;

import android.view.View;

class BuyoutCancelClickListener implements View.OnClickListener
{
	final MissionBuyoutDialogFactory owner;
	final MissionBuyoutDialog dialog;

	BuyoutCancelClickListener(final MissionBuyoutDialogFactory owner, final MissionBuyoutDialog dialog)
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
