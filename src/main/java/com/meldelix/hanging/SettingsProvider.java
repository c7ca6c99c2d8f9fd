package com.meldelix.hanging;

/**
 * The interface Settings provider.
 */
public interface SettingsProvider {

    /**
     * Get settings base dialog fragment.
     *
     * @return the base dialog fragment
     */
    BaseDialogFragment getSettingsDialog();
}
