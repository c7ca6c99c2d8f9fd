/*
 * Receives mission results for MissionsListDialog and applies them at once, or adds them to the
 * dialog's _pendingResults queue while any cell is animating; the queue is drained later.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFMissionResult;

/***
 * Callback that handles the queuing of results that came in during animation
 */
class MissionResultCallback implements
        ResultCallback4<WFMissionResult> {
    final MissionsListDialog dialog;

    MissionResultCallback(MissionsListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onComplete(WFMissionResult missions) {
        handleResult(missions);
    }

    @Override
    public void onError(ErrorCode errorCode, String errorText) {
        // With nothing queued, the cells are reset now; otherwise the reset is deferred through
        // _needsRefresh so that it runs after the queued results.
        if (dialog._pendingResults.isEmpty()) {
            dialog.resetCells();
        } else {
            dialog._needsRefresh = true;
        }
    }

    public void handleResult(WFMissionResult missionResult) {
        if (!dialog.isAnimating()) {
            dialog.applyMissionResult(missionResult);
        } else {
            dialog._pendingResults.add(missionResult);
        }
    }
}
