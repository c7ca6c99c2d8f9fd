/*
 * Passes each new background notification interval to OptionsPresenter so the preference summary
 * is redrawn, and always accepts the change.
 */
package com.meldelix.hanging;

import android.preference.Preference;

class BackgroundIntervalChangeListener implements Preference.OnPreferenceChangeListener {
    final OptionsPresenter presenter;
    final Preference preference;

    BackgroundIntervalChangeListener(OptionsPresenter presenter, Preference preference) {
        this.presenter = presenter;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Updates the preference stored at construction, not the argument. The value is cast to
        // String, so the preference must supply string values.
        presenter.updateIntervalSummary(this.preference, (String) newValue);
        return true;
    }
}
