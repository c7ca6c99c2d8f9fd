package com.meldelix.hanging;

import android.view.View;

class LifelineBuyClickListener implements View.OnClickListener
{
	final LifelineDialogFactory owner;

	LifelineBuyClickListener(final LifelineDialogFactory owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		String eventName = null;
		// Only the five known lifeline icons log a coin store view. Any other iconRes skips the
		// analytics call, but onBuy still runs.
		switch (owner.iconRes) {
			case R.drawable.hangman_button_vowel:
				eventName = "revive";
				break;
			case R.drawable.hangman_button_eliminate:
				eventName = "extinguish";
				break;
			case R.drawable.hangman_button_5050:
				eventName = "suspects";
				break;
			case R.drawable.button_tuneup:
				eventName = "tuneup";
				break;
			case R.drawable.button_conjure:
				eventName = "conjure";
				break;
		}
		if (eventName != null) {
			ServiceLocator.getAnalytics().logSessionEvent("flows", "coin_store_views", "lifelines", eventName, null, "1", null);
		}

		// When use is disabled and the chat manager is ready, the not-enough-coins starter pack is
		// set as pending before onBuy; the store's coin tab shows it.
		if (ServiceLocator2.getCoinStore().isReady() && !owner.useEnabled) {
			GameApp.getStarterPackManager().setPendingTrigger(StarterPackType.LifeLineNotEnoughCoins);
		}

		owner.listener.onBuy();
	}
}
