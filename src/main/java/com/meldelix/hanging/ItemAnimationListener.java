/*
 * Chains two animations on a history item: the item's text view is made visible when the first
 * starts, and when it ends the stored animation is started on the item's icon.
 */
package com.meldelix.hanging;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.meldelix.hanging.game.views.HistoryDrawerItem;

public class ItemAnimationListener implements AnimationListener
{
	final HistoryDrawerItem item;
	final Animation animation;
	
	public ItemAnimationListener(HistoryDrawerItem item, Animation animation)
	{
		this.item = item;
		this.animation = animation;
	}
	
	public void onAnimationStart(Animation animation)
	{
		HistoryDrawerItem.getTextView(this.item).setVisibility(View.VISIBLE);
	}
	
	public void onAnimationRepeat(Animation animation) {}
	
	public void onAnimationEnd(Animation animation)
	{
		// The icon animation starts only after this one ends, so the two play in sequence, not
		// together.
		HistoryDrawerItem.getIcon(this.item).startAnimation(this.animation);
	}
}
