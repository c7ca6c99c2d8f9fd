/*
 * Shows the bulk Facebook invite activity, with send and close buttons handled by listener objects
 * that read the screen names through the static getters. Both names and the auto-popup flag come
 * from the launching intent, and a view event is logged on creation under the main screen name.
 * Pressing back reports a cancel to the invite manager and finishes.
 */
package com.meldelix.wfframework.ui.multifbinvite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.InviteDialogSendListener;
import com.meldelix.hanging.InviteDialogBackListener;
import com.meldelix.hanging.FacebookInviteManager;

public class MFSInviteDialog extends Activity {
    private View inviteButton;
    private View closeButton;

    /**
     * Both names start empty and stay non-null, because missing extras are replaced with empty
     * strings below.
     */
    private String trackScreen = "";
    private String abandonmentTrackScreen = "";
    private boolean autoPopup = false;

    /**
     * Let the send listener report the screens this dialog was opened for.
     */
    public static String getTrackScreen(MFSInviteDialog dialog) {
        return dialog.trackScreen;
    }

    public static String getAbandonmentTrackScreen(MFSInviteDialog dialog) {
        return dialog.abandonmentTrackScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResourceIds.facebook_mfs_invite_dialog);

        if (getIntent() != null) {
            trackScreen = (getIntent().getStringExtra("ztrackscreenextra") != null) ? getIntent().getStringExtra("ztrackscreenextra") : "";
            abandonmentTrackScreen = (getIntent().getStringExtra("mfsabandonmentztrackscreenextra") != null) ? getIntent().getStringExtra("mfsabandonmentztrackscreenextra") : "";
            autoPopup = getIntent().getBooleanExtra("auto-popup", false);
        }

        inviteButton = findViewById(ViewIds.button_invite);
        inviteButton.setOnClickListener(new InviteDialogSendListener(this));

        closeButton = findViewById(ViewIds.close_button);
        closeButton.setOnClickListener(new InviteDialogBackListener(this));

        //Tracking
        ServiceLocator.getAnalytics().logSessionEventWithTag("flows",
                "fb_requests", "bulk_invites", trackScreen,
                "view", null, "1", null, true);
    }

    @Override
    public void onBackPressed() {
        // Back passes the screen name and auto-popup flag to the invite manager's cancel tracking,
        // then calls finish directly instead of the default back handling.
        FacebookInviteManager.getInstance().trackInviteCancel(trackScreen, autoPopup);
        finish();
    }
}
