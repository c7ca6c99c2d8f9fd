/*
 * On click, logs the ok choice, marks the reward as handled, opens the store activity registered
 * in ActivityRegistry and closes the reward dialog.
 */
package com.meldelix.hanging;

import android.content.Intent;
import android.view.View;

import com.meldelix.wfframework.ui.multifbinvite.MFSRewardDialog;

public class RewardOkClickListener implements View.OnClickListener {

    final MFSRewardDialog rewardDialog;

    public RewardOkClickListener(MFSRewardDialog rewardDialog){
        this.rewardDialog = rewardDialog;
    }

    @Override
    public void onClick(View view) {
        MFSRewardDialog.trackRewardClick("ok");
        MFSRewardDialog.setRewardHandled(this.rewardDialog, true);
        // The reward dialog itself serves as the Context for the intent and for starting the store
        // activity.
        Intent intent = new Intent(rewardDialog, ActivityRegistry.getInstance().getStoreActivity());
        rewardDialog.startActivity(intent);
        rewardDialog.finish();
    }
}
