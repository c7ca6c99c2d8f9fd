package com.meldelix.hanging;

import android.preference.Preference;
import android.preference.PreferenceManager;

/**
 * Abstraction of the preference screen used by {@link OptionsPresenter}.
 */
public interface OptionsPreferenceView {
    /**
     * Any screen that supplies these three methods can be driven by OptionsPresenter.
     */
    void addPreferencesFromResource(int preferencesResId);

    Preference findPreference(CharSequence key);

    PreferenceManager getPreferenceManager();
}
