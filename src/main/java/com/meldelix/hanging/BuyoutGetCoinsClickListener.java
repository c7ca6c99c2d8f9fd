/*
 * Get Coins action for the mission buyout dialog: a click logs a coin-store funnel event naming
 * the factory's current mission, then calls the factory listener's onGetCoins.
 */
package com.meldelix.hanging;

import android.view.View;
import android.widget.ImageView;

class BuyoutGetCoinsClickListener implements View.OnClickListener
{
	final MissionBuyoutDialogFactory owner;
	final ImageView button;

	BuyoutGetCoinsClickListener(final MissionBuyoutDialogFactory owner, final ImageView button)
	{
		super();
		this.owner = owner;
		this.button = button;
	}

	@Override
	public void onClick(View v)
	{
		// The button held here is the dialog's Use button, disabled while onGetCoins runs and
		// re-enabled afterwards.
		button.setEnabled(false);
		ServiceLocator.getAnalytics().logSessionEvent("flows", "coin_store_funnel", "missions", owner.mission.getName(), "get_coins_clicked", "1", null);

		owner.listener.onGetCoins();
		button.setEnabled(true);
	}
}
