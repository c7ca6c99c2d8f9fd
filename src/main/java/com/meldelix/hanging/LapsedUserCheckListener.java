/*
 * Links one row position to the adapter's check listener. It reads adapter.checkListener at event
 * time, so a listener set later still receives changes.
 */
package com.meldelix.hanging;

import android.widget.CompoundButton;

class LapsedUserCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final LapsedUserAdapter adapter;
	final int position;
	
	LapsedUserCheckListener( LapsedUserAdapter adapter, int position )
	{
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
	{
		if ( adapter.checkListener != null )
		{
			adapter.checkListener.onPlayWithChecked( buttonView, isChecked, position );
		}
	}
}
