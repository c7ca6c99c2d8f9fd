/*
 * Runnable that, when run, runs its stored action, which must not be null, keeping the
 * HistoryDrawerItem it was made for alongside.
 */
package com.meldelix.hanging;

import com.meldelix.hanging.game.views.HistoryDrawerItem;

public class ItemRunnable implements Runnable
{
	final HistoryDrawerItem item;
	final Runnable action;
	
	public ItemRunnable(HistoryDrawerItem item, Runnable action)
	{
		this.item = item;
		this.action = action;
	}
	
	public void run()
	{
		this.action.run();
	}
}
