/*
 * Cancel action for the lifeline dialog: maps the factory's icon resource to a lifeline analytics
 * name, logs a cancel event carrying the cost, then plays the click sound and dismisses.
 */
package com.meldelix.hanging;

import android.view.View;

class LifelineCancelClickListener implements View.OnClickListener
{
	final LifelineDialogFactory owner;
	final PromoDialog dialog;
	final long cost;

	LifelineCancelClickListener(final LifelineDialogFactory owner, final long cost, final PromoDialog dialog)
	{
		super();
		this.owner = owner;
		this.cost = cost;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// With the empty default, an icon outside these five logs nothing, but the sound and the
		// dismissal still happen.
		String eventName = "";
		switch (owner.iconRes) {
			case R.drawable.hangman_button_vowel:
				eventName = "lifeline_revive";
				break;
			case R.drawable.hangman_button_eliminate:
				eventName = "lifeline_extinguish";
				break;
			case R.drawable.hangman_button_5050:
				eventName = "lifeline_suspects";
				break;
			case R.drawable.button_tuneup:
				eventName = "lifeline_tuneup";
				break;
			case R.drawable.button_conjure:
				eventName = "lifeline_conjure";
				break;
		}
		if (eventName.length() > 0) {
			// The cost goes in the last argument as its decimal string, so 30 becomes "30".
			ServiceLocator.getAnalytics().logSessionEvent("flows", "lifeline", eventName, "cancel", null, null, String.valueOf(cost));
		}
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.BUTTON_CLICK);
		dialog.dismiss();
	}
}
