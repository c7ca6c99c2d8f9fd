/*
 * Use action for the mission buyout dialog: after logging a funnel event, it compares the coin
 * balance captured when the dialog was built against the mission's price.
 */
package com.meldelix.hanging;

import android.view.View;
import android.widget.ImageView;

class BuyoutUseClickListener implements View.OnClickListener
{
	final MissionBuyoutDialogFactory owner;
	final ImageView button;
	final long coin;
	final MissionBuyoutDialog dialog;

	BuyoutUseClickListener(final MissionBuyoutDialogFactory owner, final ImageView button, final long coin, final MissionBuyoutDialog dialog)
	{
		super();
		this.owner = owner;
		this.button = button;
		this.coin = coin;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		button.setEnabled(false);
		ServiceLocator.getAnalytics().logSessionEvent("flows", "coin_store_funnel", "missions", owner.mission.getName(), "use_it_clicked", "1", null);

		// An equal balance counts as enough: with 50 coins and a price of 50 the mission is used
		// and the dialog closes, while with 40 the insufficient-funds path runs and the button is
		// re-enabled for another try.
		if(coin < owner.mission.getPrice()){
			SoundPlayer.getInstance3().playEffect(AnalyticsEvent.INSUFFICIENT_COINS);
			owner.listener.onInsufficientFunds();
			button.setEnabled(true);
		}else{
			owner.listener.onUse(owner.mission);
			dialog.dismiss();
		}
	}
}
