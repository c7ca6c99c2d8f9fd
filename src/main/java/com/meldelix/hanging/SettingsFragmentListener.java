/*
 * Callbacks for the creation, resume, pause, destruction and save of a settings fragment. Each
 * receives the fragment that fired it, and the interface extends BaseDelegate.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.settings.SettingsFragment;

/**
 * Delegate interface for events handled by the settings fragment.
 */
public interface SettingsFragmentListener extends BaseDelegate {
    void onSettingsCreated(SettingsFragment settingsFragment);
    void onSettingsResumed(SettingsFragment settingsFragment);
    void onSettingsPaused(SettingsFragment settingsFragment);
    void onSettingsDestroyed(SettingsFragment settingsFragment);
    void onSettingsSaved(SettingsFragment settingsFragment);
}
