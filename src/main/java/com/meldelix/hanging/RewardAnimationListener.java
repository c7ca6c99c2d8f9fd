/*
 * Ends the onPlay flow of MissionsListDialog: when the reward stars finish, it reports the mission
 * to the provider with false and the given callback.
 */
package com.meldelix.hanging;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.meldelix.wfframework.datamodel.WFMissionResult;

class RewardAnimationListener implements AnimationListener {
    final ResultCallback4<WFMissionResult> callback;
    final Mission mission;
    final MissionsListDialog dialog;

    RewardAnimationListener(MissionsListDialog dialog, Mission mission,
            ResultCallback4<WFMissionResult> callback) {
        this.dialog = dialog;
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

    /**
     * Unlike MissionAnimationEndListener, this leaves the animation flag and the pending-result
     * queue alone, since onPlay never sets the flag.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Report the succeeded result to callers
        ServiceLocator2.getMissionProvider().completeMission(dialog.getContext(),
                mission, false, callback);
    }
}
