package com.meldelix.hanging;

/**
 * Delegate interface for handling events from the user account settings fragment
 */
public interface UserAccountSettingsListener extends BaseDelegate {
    /**
     * Fired from the user account settings fragment when it requests to be closed.
     */
    void onCloseRequested(UserAccountSettingsFragment userAccountSettingsFragment);
}
