/*
 * Plain dialog type for the mission buyout popup, with the style chosen by the caller.
 */
package com.meldelix.hanging;

import android.app.Dialog;
import android.content.Context;

public class MissionBuyoutDialog extends Dialog{

	public MissionBuyoutDialog(Context context, int style) {
		super(context,style);
	}
	
}
