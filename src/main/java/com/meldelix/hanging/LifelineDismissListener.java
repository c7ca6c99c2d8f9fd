/*
 * Forwards any dismissal of a lifeline dialog to the factory's listener as onDismissed, whichever
 * action closed it.
 */
package com.meldelix.hanging;

import android.content.DialogInterface;

class LifelineDismissListener implements DialogInterface.OnDismissListener
{
	final LifelineDialogFactory owner;

	LifelineDismissListener(final LifelineDialogFactory owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		owner.listener.onDismissed();
	}
}
