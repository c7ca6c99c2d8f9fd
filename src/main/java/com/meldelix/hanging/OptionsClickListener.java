/*
 * Forwards a click on the options row of a SettingsView to that view's delegate. The click does
 * nothing while no delegate is set.
 */
package com.meldelix.hanging;

import android.view.View;

/**
 * Click listener for the Options button.
 */
class OptionsClickListener implements View.OnClickListener {

    final SettingsView settingsView;

    OptionsClickListener(SettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onClick(View v) {
        if(this.settingsView.delegate != null) {
            this.settingsView.delegate.onOptionsClicked(this.settingsView);
        }
    }
}
