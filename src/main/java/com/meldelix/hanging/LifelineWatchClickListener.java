/*
 * Watch button action on an active lifeline's dialog: hands the factory's current lifeline to
 * onUse, the same as the video icon.
 */
package com.meldelix.hanging;

import android.view.View;

class LifelineWatchClickListener implements View.OnClickListener
{
	final LifelineDialogFactory owner;

	LifelineWatchClickListener(final LifelineDialogFactory owner)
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
