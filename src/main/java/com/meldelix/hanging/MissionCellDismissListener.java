/*
 * Re-enables a mission cell's skip button when a dialog it is attached to closes, undoing the
 * disable done before the reward dialog opens.
 */
package com.meldelix.hanging;

import android.content.DialogInterface;

import com.meldelix.hanging.ui.game.MissionCellView;

public class MissionCellDismissListener implements DialogInterface.OnDismissListener{

		final MissionCellView cellView;
		
		public MissionCellDismissListener(MissionCellView cellView){
			this.cellView = cellView;
		}

		@Override
		public void onDismiss(DialogInterface arg0) {			
			MissionCellView.getSkipButtonOf(cellView).setEnabled(true);
		}
		
}
