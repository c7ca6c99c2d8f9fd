/*
 * Click handler that only closes the reward dialog it was built with, without tracking the click
 * or setting the handled flag.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.multifbinvite.MFSRewardDialog;

public class RewardDismissClickListener implements View.OnClickListener {

    final MFSRewardDialog rewardDialog;

    public RewardDismissClickListener(MFSRewardDialog rewardDialog){
        this.rewardDialog = rewardDialog;
    }

    @Override
    public void onClick(View view) {
        rewardDialog.finish();
    }
}
