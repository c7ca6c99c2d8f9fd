/*
 * Listener for a history item's icon animation: at start it plays a success or failure sound
 * chosen by the item's result, shows the icon and removes its padding; at end it restores the
 * padding captured when the listener was built.
 */
package com.meldelix.hanging;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.meldelix.hanging.game.views.HistoryDrawerItem;

public class ItemPaddingListener implements AnimationListener
{
	final HistoryDrawerItem item;
	private final int paddingTop, paddingBottom, paddingLeft, paddingRight;
	
	public ItemPaddingListener(HistoryDrawerItem item)
	{
		this.item = item;
		
		// Padding is read at construction, so any padding change made to the icon after that is
		// overwritten when the animation ends.
		this.paddingTop = HistoryDrawerItem.getIcon(this.item).getPaddingTop();
		this.paddingBottom = HistoryDrawerItem.getIcon(this.item).getPaddingBottom();
		this.paddingLeft = HistoryDrawerItem.getIcon(this.item).getPaddingLeft();
		this.paddingRight = HistoryDrawerItem.getIcon(this.item).getPaddingRight();
	}
	
	public void onAnimationStart(Animation animation)
	{
		if (HistoryDrawerItem.isSuccess(this.item))
			SoundPlayer.getInstance3().playEffect(AnalyticsEvent.SUCCESS);
		else
			SoundPlayer.getInstance3().playEffect(AnalyticsEvent.FAILURE);
		
		HistoryDrawerItem.getIcon(this.item).setVisibility(View.VISIBLE);
		// Zero padding for the whole animation lets the icon draw across its full bounds.
		HistoryDrawerItem.getIcon(this.item).setPadding(0, 0, 0, 0);
	}
	
	public void onAnimationRepeat(Animation animation) {}
	
	public void onAnimationEnd(Animation animation)
	{
		// setPadding takes left, top, right, bottom, so the saved fields are passed in that order.
		HistoryDrawerItem.getIcon(this.item).setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
	}
}
