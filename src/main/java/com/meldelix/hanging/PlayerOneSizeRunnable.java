/*
 * Runnable that sizes a PlayersPanel's first name view to a given view's width and height, read
 * when it runs; run before layout, both are 0.
 */
package com.meldelix.hanging;

import android.view.View;
import android.widget.FrameLayout;

import com.meldelix.hanging.game.views.PlayersPanel;

public class PlayerOneSizeRunnable implements Runnable
{
	final PlayersPanel panel;
	final View view;
	
	public PlayerOneSizeRunnable(PlayersPanel panel, View view)
	{
		this.panel = panel;
		this.view = view;
	}
	
	public void run()
	{
		View[] nameViews = PlayersPanel.getNameViews(this.panel);
		nameViews[0].setLayoutParams(new FrameLayout.LayoutParams(this.view.getWidth(), this.view.getHeight()));
	}
}
