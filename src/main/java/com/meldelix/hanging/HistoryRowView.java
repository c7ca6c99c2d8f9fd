/*
 * One history row: it inflates the two-item row layout into itself and keeps its two
 * HistoryDrawerItem views, first and second player.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.meldelix.hanging.game.views.HistoryDrawerItem;

public class HistoryRowView extends LinearLayout
{
	private final HistoryDrawerItem player1View, player2View;
	
	public HistoryRowView(Context context)
	{
		super(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout to the row, so the lookups below find
		// the views; the casts need those ids to be HistoryDrawerItem views.
		inflater.inflate(R.layout.history_drawer_row, this);
		this.player1View = (HistoryDrawerItem)this.findViewById(R.id.HistoryDrawerRow_player1);
		this.player2View = (HistoryDrawerItem)this.findViewById(R.id.HistoryDrawerRow_player2);
	}
	
	public HistoryDrawerItem getItem1View() { return this.player1View; }
	public HistoryDrawerItem getItem2View() { return this.player2View; }
}
