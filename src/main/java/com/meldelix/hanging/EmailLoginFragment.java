/*
 * Customizes the framework login screen around a legacy database upgrade. Auto-login is blocked
 * while the upgrade runs, and the prompt starts the upgrade with a callback bound to this
 * fragment. Saved legacy credentials, when present, replace the base label and credential. Email
 * validation adds a local format check before the base rules.
 */
package com.meldelix.hanging;

import android.util.Pair;
import android.widget.Toast;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class EmailLoginFragment extends UserLoginFragment {
    @Override
    public boolean isAutoLoginBlocked() {
        return LegacyDatabaseUpgrader.isUpgradeRunning();
    }

    @Override
    public synchronized void promptUpgrade() {
        // Calls are serialized on this fragment's monitor.
        LegacyDatabaseUpgrader.startUpgrade(getContext(), new UpgradeCallback(this));
    }

    @Override
    public String getLabel() {
        Pair<String, String> creds = LegacyDatabaseUpgrader.getInstance().getLegacyCredentials();
        if (creds != null) {
            return creds.first;
        } else {
            return super.getLabel();
        }
    }

    @Override
    public String getSavedCredentials() {
        // Same precedence as getLabel, taking the second element as the saved credential.
        Pair<String, String> creds = LegacyDatabaseUpgrader.getInstance().getLegacyCredentials();
        if (creds != null) {
            return creds.second;
        } else {
            return super.getSavedCredentials();
        }
    }

    @Override
    public boolean validateEmail() {
        // A failing format check shows a long toast and returns here, so the base validation never
        // runs.
        if (!isValidEmail(loginView.getEmailAddress())) {
            Toast.makeText(getContext(), R.string.txt_bad_email, Toast.LENGTH_LONG).show();
            return false;
        }

        return super.validateEmail();
    }

    // Accepts addresses of at least five characters that contain exactly one @ and no spaces.
    private static boolean isValidEmail(String email) {
        if (email == null || email.length() < 5) {
            return false;
        }

        int atCount = 0;
        for (int i = 0; i < email.length(); i++) {
            char c = email.charAt(i);
            if (c == ' ') {
                return false;
            } else if (c == '@') {
               if (++atCount >= 2)
                   return false;
            }
        }

        return atCount == 1;
    }
}
