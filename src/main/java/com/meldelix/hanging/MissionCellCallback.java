/*
 * Callbacks from a mission cell: close and retry, plus start and play, which take the mission, its
 * cell and a result callback.
 */
package com.meldelix.hanging;

import com.meldelix.hanging.ui.game.MissionCellView;
import com.meldelix.wfframework.datamodel.WFMissionResult;

public interface MissionCellCallback {

	public void onClose();
	public void onStart(Mission mission, MissionCellView cellView, ResultCallback4<WFMissionResult> cb);
	public void onRetry();
	void onPlay(Mission mission, MissionCellView cellView, ResultCallback4<WFMissionResult> cb);
}
