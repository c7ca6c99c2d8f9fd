/*
 * On click, logs the invite choice, marks the reward as handled, starts the Facebook invite flow
 * from the reward dialog with an empty track screen, and then closes the dialog.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.multifbinvite.MFSRewardDialog;

public class RewardInviteClickListener implements View.OnClickListener {

    final MFSRewardDialog rewardDialog;

    public RewardInviteClickListener(MFSRewardDialog rewardDialog){
        this.rewardDialog = rewardDialog;
    }

    @Override
    public void onClick(View view) {
        MFSRewardDialog.trackRewardClick("invite");
        MFSRewardDialog.setRewardHandled(this.rewardDialog, true);
        FacebookInviteManager.getInstance().startBlankActivity(this.rewardDialog, "");
        rewardDialog.finish();
    }
}
