/*
 * Use action for the lifeline dialog: passes the factory's lifeline, read at click time, to onUse
 * without closing the dialog.
 */
package com.meldelix.hanging;

import android.view.View;

class LifelineUseClickListener implements View.OnClickListener
{
	final LifelineDialogFactory owner;

	LifelineUseClickListener(final LifelineDialogFactory owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.listener.onUse(owner.lifeline);
	}
}
