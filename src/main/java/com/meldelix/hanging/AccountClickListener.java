/*
 * Forwards a click on the account row of a SettingsView to that view's delegate. The click does
 * nothing while no delegate is set.
 */
package com.meldelix.hanging;

import android.view.View;

/**
 * Click listener for the Account button.
 */
class AccountClickListener implements View.OnClickListener {

    final SettingsView settingsView;

    AccountClickListener(SettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onClick(View v) {
        if(this.settingsView.delegate != null) {
            this.settingsView.delegate.onAccountSettingsClicked(this.settingsView);
        }
    }
}
