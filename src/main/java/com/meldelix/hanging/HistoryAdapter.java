/*
 * List adapter for the history drawer that puts each GameAction into one of two columns, one per
 * player, and shows them side by side, one pair per row. Entries made by us go to the first column
 * when useItem1 is true and to the second otherwise; all others go the opposite way. Rows are
 * HistoryRowView instances, reused when the list hands one back. A selected entry is tracked, and
 * getView records the item view that shows it so deselect can animate that view.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.hanging.game.views.HistoryDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter
{
	private final Context appContext;
	/**
	 * The columns may differ in length; the shorter one leaves empty slots in the trailing rows.
	 */
	private final List<GameAction> firstPlayerEntries, secondPlayerEntries;
	/**
	 * selectedEntry is matched by identity; selectedItem is set only by getView while binding the
	 * row that holds the selection.
	 */
	private GameAction selectedEntry;
	private HistoryDrawerItem selectedItem;
	
	public HistoryAdapter(Context appContext)
	{
		this.selectedEntry = null;
		this.selectedItem = null;
		
		// Only the application context is kept, and new rows are built with it.
		this.appContext = appContext.getApplicationContext();
		this.firstPlayerEntries = new ArrayList<GameAction>();
		this.secondPlayerEntries = new ArrayList<GameAction>();
	}
	
	public void addSelectedEntry(GameAction entry, boolean useItem1)
	{
		// addEntry skips its own notify when selecting, so this call does the notify.
		this.addEntry(entry, true, useItem1);
		this.notifyDataSetChanged();
	}
	
	public void setEntries(List<? extends GameAction> entries, boolean useItem1)
	{
		this.firstPlayerEntries.clear();
		this.secondPlayerEntries.clear();
		
		for (GameAction entry : entries)
		{
			if (this.containsEntry(entry))
				continue;
			
			// Each add with selectEntry false resets selectedEntry to null, so a non-empty list
			// clears the selection, while an empty list keeps it.
			this.addEntry(entry, false, useItem1);
		}
		
		this.notifyDataSetChanged();
	}
	
	public void addEntry(GameAction entry, boolean selectEntry, boolean useItem1)
	{
		if (entry.isMadeByUs())
		{
			if (useItem1)
				this.firstPlayerEntries.add(entry);
			else
				this.secondPlayerEntries.add(entry);
		}
		else
		{
			if (useItem1)
				this.secondPlayerEntries.add(entry);
			else
				this.firstPlayerEntries.add(entry);
		}
		
		this.selectedEntry = selectEntry ? entry : null;
		
		// When selecting, the notify is left to the caller; otherwise every add notifies, so
		// setEntries notifies once per entry plus once at the end.
		if (!selectEntry)
			this.notifyDataSetChanged();
	}
	
	/**
	 * Identity comparison, not equals. Both columns are searched.
	 */
	public boolean containsEntry(GameAction entry)
	{
		if (entry == null)
			return false;
		
		// Both columns are copied into one list to search them together, so each call costs the
		// total entry count and setEntries grows quadratically.
		List<GameAction> list = new ArrayList<GameAction>(this.firstPlayerEntries);
		list.addAll(this.secondPlayerEntries);
		
		for (GameAction test : list)
		{
			if (entry == test)
				return true;
		}
		
		return false;
	}
	
	public void deselect(Runnable endAction)
	{
		// endAction runs once on every path: directly when nothing is tracked or the tracked view
		// no longer matches the entry, as a recycled row can be rebound, and otherwise through
		// animateIn.
		if ((this.selectedEntry == null) || (this.selectedItem == null))
		{
			if (endAction != null)
				endAction.run();
		}
		else if (this.selectedItem.matches(this.selectedEntry))
		{
			this.selectedItem.animateIn(endAction);
		}
		else if (endAction != null)
		{
			endAction.run();
		}
		
		// The selection is cleared right away, even while animateIn is still playing.
		this.selectedEntry = null;
		this.selectedItem = null;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final HistoryRowView rowView;
		
		// A reused convertView is cast to HistoryRowView, since this adapter only creates that
		// type.
		if (convertView == null)
			rowView = new HistoryRowView(this.appContext);
		else
			rowView = (HistoryRowView)convertView;
		
		final Pair<GameAction, GameAction> entry = this.getRowPair(position);
		
		if (entry != null)
		{
			// Each item is marked selected by identity with selectedEntry; a null side shows an
			// empty slot.
			rowView.getItem1View().setEntry(entry.first, entry.first == this.selectedEntry);
			rowView.getItem2View().setEntry(entry.second, entry.second == this.selectedEntry);
			
			// When this row does not hold the selection, selectedItem is left as is and keeps the
			// last bound view that did.
			if (this.selectedEntry != null)
			{
				if (entry.first == this.selectedEntry)
					this.selectedItem = rowView.getItem1View();
				else if (entry.second == this.selectedEntry)
					this.selectedItem = rowView.getItem2View();
			}
		}
		else
		{
			rowView.getItem1View().setEntry(null, false);
			rowView.getItem2View().setEntry(null, false);
		}
		
		return rowView;
	}
	
	public int getCount()
	{
		// The row count is the longer column: 3 and 5 entries give 5 rows, with rows 3 and 4
		// holding only a second item.
		return Math.max(this.firstPlayerEntries.size(), this.secondPlayerEntries.size());
	}
	
	public Pair<GameAction, GameAction> getRowPair(int position)
	{
		// An index past a column's end gives null: position 4 with 3 first-column entries yields
		// (null, second entry 4).
		GameAction item1 = (position < this.firstPlayerEntries.size()) ? this.firstPlayerEntries.get(position) : null;
		GameAction item2 = (position < this.secondPlayerEntries.size()) ? this.secondPlayerEntries.get(position) : null;
		return new Pair<GameAction, GameAction>(item1, item2);
	}
	
	public long getItemId(int position) { return position; }
	public Object getItem(int position) { return this.getRowPair(position); }
	
	/**
	 * Every position reports disabled, so rows are not clickable or selectable through the list.
	 */
	public boolean areAllItemsEnabled() { return false; }
	public boolean isEnabled(int position) { return false; }
}
