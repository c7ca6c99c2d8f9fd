/*
 * Turns a click into a logout request on the delegate of a UserAccountSettingsView. The delegate
 * is read through the static getDelegateOf helper, and the click is ignored when it returns null.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.settings.UserAccountSettingsView;

/**
 * Handles the click event that requests a logout.
 */
public class CancelClickListener2 implements View.OnClickListener {

    final UserAccountSettingsView settingsView;

    public CancelClickListener2(UserAccountSettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onClick(View v) {
        if (UserAccountSettingsView.getDelegateOf(settingsView) != null) {
            UserAccountSettingsView.getDelegateOf(settingsView).onLogoutRequested(settingsView);
        }
    }
}
