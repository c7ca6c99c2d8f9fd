/*
 * Hides the soft keyboard on click by asking the system input method service to close input. The
 * window closed is the one holding the settings view's email field.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meldelix.wfframework.ui.settings.UserAccountSettingsView;

/**
 * Hides the soft keyboard when clicked.
 */
public class HideKeyboardClickListener2 implements View.OnClickListener{

    final UserAccountSettingsView settingsView;

    public HideKeyboardClickListener2(UserAccountSettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) settingsView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The email field's window token picks the window. Flag 0 asks for the keyboard to be
        // hidden with no extra conditions.
        imm.hideSoftInputFromWindow(UserAccountSettingsView.getEmailAddressField(settingsView).getWindowToken(), 0);
    }
}
