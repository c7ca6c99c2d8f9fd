/*
 * Level-up dialog that plays the dialog-shown effect on each show() call, after the window itself
 * is shown.
 */
package com.meldelix.hanging;

import android.app.Dialog;
import android.content.Context;

public class LevelUpDialog extends Dialog {

	public LevelUpDialog(Context context, int style){
		super(context,style);
	}
	
	@Override
	public void show(){
		super.show();
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.DIALOG_SHOWN);
	}
}
