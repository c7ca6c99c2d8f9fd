/*
 * Receives a row checkbox change together with that row's list position.
 */
package com.meldelix.hanging;

import android.widget.CompoundButton;

public interface OnPlayWithCheckedListener
{
	public void onPlayWithChecked( CompoundButton buttonView, boolean isChecked, int position );
}
