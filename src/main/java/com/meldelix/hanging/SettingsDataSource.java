package com.meldelix.hanging;

import com.meldelix.wfframework.ui.settings.SettingsFragment;

/**
 * Data source for the configuration of the settings menu.
 */
public interface SettingsDataSource {
    /**
     * Returns the static configuration object used for customizing the
     * default look of the settings menu.
     * @return Fixed configuration state used for customizing the
     * general menu UI.
     */
    SettingsFragment.SettingsConfiguration getConfiguration();

    /**
     * Determines whether or not to show the Customize menu option.
     */
    boolean isCustomizeEnabled();

    /**
     * Determines if the store menu option is enabled.
     * @return True if the store is enabled, false otherwise.
     */
    boolean isStoreEnabled();

    /**
     * Determines whether or not to show the Options menu option.
     * @return  True if the options menu is enabled, false otherwise.
     */
    boolean isOptionsEnabled();

    /**
     * Determines whether or not to show the Account settings menu option.
     * @return  True if the account settings menu item is enabled, otherwise false.
     */
    boolean isAccountSettingsEnabled();

    /**
     * Determines whether or not to show the Help menu option.
     * @return  True if the Help menu is enabled, otherwise false.
     */
    boolean isHelpEnabled();
}
