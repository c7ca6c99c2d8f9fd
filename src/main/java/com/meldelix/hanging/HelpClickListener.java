/*
 * Forwards a click on the help row of a SettingsView to the view's delegate. The click is ignored
 * while no delegate is set.
 */
package com.meldelix.hanging;

import android.view.View;

/**
 * Click listener for the Help button.
 */
class HelpClickListener implements View.OnClickListener {

    final SettingsView settingsView;

    HelpClickListener(SettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onClick(View v) {
        if(this.settingsView.delegate != null) {
            this.settingsView.delegate.onHelpClicked(this.settingsView);
        }
    }
}
