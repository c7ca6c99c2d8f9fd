/*
 * Shows an activity asking whether to abandon bulk Facebook invites, with yes, no and close
 * buttons handled by separate listener objects. The screen name comes from the launching intent;
 * it goes into the view event logged on creation and the back-press event, and listeners read it
 * through getTrackScreen. Pressing back counts as a no answer and is logged with the current
 * invite count for that screen before the activity closes.
 */
package com.meldelix.wfframework.ui.multifbinvite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.AbandonDialogNoClickListener;
import com.meldelix.hanging.AbandonDialogYesClickListener;
import com.meldelix.hanging.AbandonDialogCancelListener;
import com.meldelix.hanging.FacebookInviteManager;

public class MFSAbandonmentDialog extends Activity {
    private View yesButton;
    private View noButton;
    private View closeButton;
    private String trackScreen;

    /**
     * Lets the button listeners report the screen this dialog was opened for.
     */
    public static String getTrackScreen(MFSAbandonmentDialog dialog) {
        return dialog.trackScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResourceIds.facebook_mfs_abandonment_dialog);

        if (getIntent() != null) {
            // With no such extra, trackScreen stays null and is passed to analytics as null.
            trackScreen = getIntent().getStringExtra("mfsabandonmentztrackscreenextra");
        }

        noButton = findViewById(ViewIds.button_no);
        yesButton = findViewById(ViewIds.button_yes);

        noButton.setOnClickListener(noClickListener);
        yesButton.setOnClickListener(yesClickListener);

        closeButton = findViewById(ViewIds.close_button);
        closeButton.setOnClickListener(new AbandonDialogCancelListener(this));

        //Tracking
        ServiceLocator.getAnalytics()
                .logSessionEventWithTag("flows", "fb_requests",
                		"bulk_invites", "are_you_sure_screen",
                		"view", trackScreen, "1", "", false);
    }

    private View.OnClickListener noClickListener = new AbandonDialogNoClickListener(this);

    private View.OnClickListener yesClickListener = new AbandonDialogYesClickListener(this);

    @Override
    public void onBackPressed() {
        // Back is logged as "no", with this screen's invite count turned into text, before
        // super.onBackPressed finishes the activity.
        ServiceLocator.getAnalytics().logSessionEventWithTag("flows",
                "fb_requests",
                "bulk_invites",
                "are_you_sure_screen",
                "no",
                trackScreen,
                String.valueOf(FacebookInviteManager.getNumInvites(getApplicationContext(), trackScreen)),
                "",
                false);
        super.onBackPressed();
    }
}
