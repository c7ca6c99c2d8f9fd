/*
 * Shows the reward earned from bulk Facebook invites, built from the invite count and token total
 * in the launching intent. The invite-more button is wired only while the invite manager still has
 * invites available; otherwise it is hidden and the view event uses another screen name. Button
 * listeners mark the reward handled through setRewardHandled and log clicks through
 * trackRewardClick; if nothing has marked it by onDestroy, a cancel click is logged then.
 */
package com.meldelix.wfframework.ui.multifbinvite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.StringResourceIds;
import com.meldelix.hanging.RewardOkClickListener;
import com.meldelix.hanging.RewardInviteClickListener;
import com.meldelix.hanging.RewardDismissClickListener;
import com.meldelix.hanging.FacebookInviteManager;

public class MFSRewardDialog extends Activity {
    /**
     * Stays false until a listener sets it; onDestroy reads it to decide whether to log a cancel.
     */
    private boolean rewardHandled = false;

    /**
     * The button listeners mark the reward handled, so onDestroy logs no cancel.
     */
    public static void setRewardHandled(MFSRewardDialog dialog, boolean handled) {
        dialog.rewardHandled = handled;
    }

    public static void trackRewardClick(String type) {
        sendRewardClick(type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResourceIds.mfs_reward_dialog);

        // Missing extras give 0 invites and 0 tokens.
        int invitesSent = getIntent().getIntExtra("invited", 0);
        long totalTokensEarned = getIntent().getLongExtra("total-reward", 0);

        TextView dialogMessage = ((TextView)findViewById(ViewIds.dialog_message));
        // Both numbers fill the format arguments of the details string in order, for example 3
        // invites and 150 tokens.
        String msg = getString(StringResourceIds.txt_mfs_reward_dialog_details, invitesSent, totalTokensEarned);
        dialogMessage.setText(msg);

        findViewById(ViewIds.ok_button).setOnClickListener(new RewardOkClickListener(this));

        View inviteMoreButton = findViewById(ViewIds.invite_more_button);
        boolean isInviteAvailable = FacebookInviteManager.getInstance().isInviteAvailable();
        if (isInviteAvailable) {
            inviteMoreButton.setOnClickListener(new RewardInviteClickListener(this));
        } else {
            LinearLayout buttonContainer = (LinearLayout)findViewById(ViewIds.button_container);
            // With the invite button gone, the container's weight sum is set to 1 for the buttons
            // left in the row.
            buttonContainer.setWeightSum(1);
            inviteMoreButton.setVisibility(View.GONE);
        }

        View closeButton = findViewById(ViewIds.close_button);
        closeButton.setOnClickListener(new RewardDismissClickListener(this));

        String trackScreenName = "award_screen";
        // With invites available the view is logged as "award_screen"; with none left it is logged
        // as "earned_all_tokens_screen".
        if (!isInviteAvailable) {
            trackScreenName = "earned_all_tokens_screen";
        }

        ServiceLocator.getAnalytics().logSessionEvent("flows",
                "fb_requests", "bulk_invites",
                trackScreenName, "view",
                "1", "");
    }

    @Override
    protected void onDestroy() {
        // Closing without a button that marked the reward handled, such as by pressing back, logs
        // a "cancel" click.
        if(!rewardHandled) {
            sendRewardClick("cancel");
        }
        super.onDestroy();
    }


    /**
     * Every click, cancel included, is logged under "award_screen", even when the view was logged
     * as "earned_all_tokens_screen".
     */
    private static void sendRewardClick(String type) {
        ServiceLocator.getAnalytics().logSessionEventWithTag("flows",
                "fb_requests", "bulk_invites",
                "award_screen", "click",
                type, "",
                "", false);
    }
}
