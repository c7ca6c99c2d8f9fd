/*
 * Turns a click on the save button into a save request on the UserAccountSettingsView's delegate,
 * read through getDelegateOf. The click is ignored when there is no delegate.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.settings.UserAccountSettingsView;

/**
 * Handles the click event on the save button
 */
public class SaveClickListener implements View.OnClickListener {

    final UserAccountSettingsView settingsView;

    public SaveClickListener(UserAccountSettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onClick(View v) {
        if (UserAccountSettingsView.getDelegateOf(settingsView) != null) {
            UserAccountSettingsView.getDelegateOf(settingsView).onSaveRequested(settingsView);
        }
    }
}
