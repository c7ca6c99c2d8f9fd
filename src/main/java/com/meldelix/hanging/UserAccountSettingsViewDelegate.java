package com.meldelix.hanging;

import com.meldelix.wfframework.ui.settings.UserAccountSettingsView;

/**
 * Handles events from the UserAccountSettingsView
 */
public interface UserAccountSettingsViewDelegate {
    /**
     * Handles a logout request.
     */
    void onLogoutRequested(UserAccountSettingsView userAccountSettingsView);

    /**
     * Handles a save request.
     */
    void onSaveRequested(UserAccountSettingsView userAccountSettingsView);
}
