/*
 * Click handler for a mission cell: for a mission not yet completed it disables the cell's skip
 * button and opens the reward dialog, and clicks on completed missions do nothing.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.hanging.ui.game.MissionCellView;

public class MissionCellClickListener implements View.OnClickListener{

	final MissionCellView cellView;
	
	public MissionCellClickListener(MissionCellView cell){
		this.cellView = cell;
	}
	
	@Override
	public void onClick(View v) {
		if(!MissionCellView.getMissionOf(cellView).isCompleted()){
			MissionCellView.getSkipButtonOf(cellView).setEnabled(false);
			MissionCellView.showRewardDialogOf(cellView);
		}		
	}

}
