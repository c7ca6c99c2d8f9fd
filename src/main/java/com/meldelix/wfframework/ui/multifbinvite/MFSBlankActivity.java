/*
 * Shows a blank layout, keeps the screen name from the launching intent, and asks the invite
 * manager to show its invite dialog with this activity as host; getTrackScreen returns that name,
 * or null when the intent lacks it.
 */
package com.meldelix.wfframework.ui.multifbinvite;

import android.app.Activity;
import android.os.Bundle;

import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.FacebookInviteManager;

public class MFSBlankActivity extends Activity {
    private String trackScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResourceIds.mfs_blank_activity);

        if (getIntent() != null) {
            trackScreen = getIntent().getStringExtra("mfsabandonmentztrackscreenextra");
        }

        FacebookInviteManager.getInstance().showInviteDialog(this);
    }

    public String getTrackScreen() {
        return trackScreen;
    }
}
