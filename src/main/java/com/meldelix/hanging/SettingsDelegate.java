package com.meldelix.hanging;

/**
 * Delegate for handling user interactions with the settings menu.
 */
public interface SettingsDelegate {
    /**
     * Called when the user clicks on the customize menu item.
     * @param settingsView -
     */
    void onCustomizeClicked(SettingsView settingsView);

    /**
     * Called when the user clicks on the options menu item.
     * @param settingsView -
     */
    void onOptionsClicked(SettingsView settingsView);

    /**
     * Called when the user clicks on the Account menu item.
     * @param settingsView -
     */
    void onAccountSettingsClicked(SettingsView settingsView);

    /**
     * Called when the user clicks on the help menu item.
     * @param settingsView -
     */
    void onHelpClicked(SettingsView settingsView);

    /**
     * Custom event E
     * @param settingsView -
     */
    void onExtraE(SettingsView settingsView);

    /**
     * Custom event F
     * @param settingsView -
     */
    void onExtraF(SettingsView settingsView);

    /**
     * Custom event G
     * @param settingsView -
     */
    void onExtraG(SettingsView settingsView);

    /**
     * Called when the user clicks on the store menu item.
     * @param settingsView -
     */
    void onStoreClicked(SettingsView settingsView);
}
