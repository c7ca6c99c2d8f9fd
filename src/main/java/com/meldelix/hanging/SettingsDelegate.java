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
     * Called when the missions dialog asks for the store.
     * @param settingsView -
     */
    void onSettingsOpenStore(SettingsView settingsView);

    /**
     * Called when the missions dialog finds the device offline.
     * @param settingsView -
     */
    void onSettingsOffline(SettingsView settingsView);

    /**
     * Called when the missions dialog asks to be dismissed.
     * @param settingsView -
     */
    void onSettingsDismissRequested(SettingsView settingsView);

    /**
     * Called when the user clicks on the store menu item.
     * @param settingsView -
     */
    void onStoreClicked(SettingsView settingsView);
}
