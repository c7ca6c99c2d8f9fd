/*
 * Forwards a click on the customize row of a SettingsView to that view's delegate. The click is
 * ignored while the delegate is null.
 */
package com.meldelix.hanging;

import android.view.View;

/**
 * Click listener for the Customize button.
 */
class CustomizeClickListener implements View.OnClickListener {

    final SettingsView settingsView;

    CustomizeClickListener(SettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onClick(View v) {
        if(this.settingsView.delegate != null) {
            this.settingsView.delegate.onCustomizeClicked(settingsView);
        }
    }
}
