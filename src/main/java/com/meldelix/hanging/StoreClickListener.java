/*
 * Forwards a click on the store row of a SettingsView to that view's delegate. The click is
 * ignored while no delegate is set.
 */
package com.meldelix.hanging;

import android.view.View;

/**
 * Click listener for the Store button.
 */
class StoreClickListener implements View.OnClickListener {

    final SettingsView settingsView;

    StoreClickListener(SettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onClick(View v) {
        if(settingsView.delegate != null) {
            settingsView.delegate.onStoreClicked(settingsView);
        }
    }
}
