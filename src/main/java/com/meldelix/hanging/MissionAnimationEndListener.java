/*
 * Ends the onStart flow of MissionsListDialog. After the last star of a completed mission
 * finishes, it clears the cell's animation flag and applies results that were queued in the
 * meantime. It then reports the completion to the mission provider with true and the given
 * callback.
 */
package com.meldelix.hanging;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.meldelix.hanging.ui.game.MissionCellView;
import com.meldelix.wfframework.datamodel.WFMissionResult;

class MissionAnimationEndListener implements AnimationListener {
    final Mission mission;
    final MissionCellView cell;
    final ResultCallback4<WFMissionResult> callback;
    final MissionsListDialog dialog;

    MissionAnimationEndListener(MissionsListDialog dialog, MissionCellView cell,
            Mission mission, ResultCallback4<WFMissionResult> callback) {
        this.dialog = dialog;
        this.cell = cell;
        this.mission = mission;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Do nothing
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // mark animation as being done
        cell.setAnimationInProgress(false);
        // Process queued results
        if (!dialog._pendingResults.isEmpty()) {
            // The flag must be cleared before this call, because processQueuedResults drains only
            // while isAnimating is false; otherwise the queued results would stay in the queue.
            dialog.processQueuedResults();
        }
        // Report the succeeded result to callers
        ServiceLocator2.getMissionProvider().completeMission(dialog.getContext(),
                mission, true, callback);
    }
}
