/*
 * Finishes a logout the fragment started. Success first logs an analytics event. Both success and
 * error then refresh the logout button and dismiss the logging-out dialog through finishLogout.
 */
package com.meldelix.hanging;

class LogoutCallback implements ResultCallback4<Void> {

    final UserAccountSettingsFragment fragment;

    LogoutCallback(final UserAccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(final Void aVoid) {
        onLogoutComplete(aVoid);
    }

    private void finishLogout() {
        fragment.settingsView.updateLogoutButton();
        fragment.dismissDialog(TextKey.UserAccountSettingsFragment_LoggingOut.ordinal());
    }

    @Override
    public void onError(ErrorCode code, String message) {
        // The error code and message are dropped, and no error is shown.
        finishLogout();
    }

    public void onLogoutComplete(Void result) {
        ServiceLocator.getAnalytics().logSessionEvent("flows", "account_settings", "fb_connect", "logout", null, "1", null);
        finishLogout();
    }
}
