/*
 * Refreshes the ringtone preference summary through OptionsPresenter whenever a new ringtone is
 * picked, and always accepts the change. The value is cast to a URI string, where empty means
 * silent.
 */
package com.meldelix.hanging;

import android.preference.Preference;

class RingtoneChangeListener implements Preference.OnPreferenceChangeListener {
    final OptionsPresenter presenter;
    final Preference preference;

    RingtoneChangeListener(OptionsPresenter presenter, Preference preference) {
        this.presenter = presenter;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        presenter.updateRingtoneSummary(this.preference, (String) newValue);
        return true;
    }
}
