/*
 * Receives the result of loading the current user for a UserAccountSettingsFragment. On success it
 * logs the elapsed time since the fragment's loadStartTime, fills the settings view and dismisses
 * the loading dialog. On failure it dismisses that dialog, shows a toast and closes the fragment.
 * Both paths do nothing once the fragment has set loadingCancelled.
 */
package com.meldelix.hanging;

import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFUser;

class LoadUserCallback implements ResultCallback4<WFUser> {

    final UserAccountSettingsFragment fragment;

    LoadUserCallback(final UserAccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(final WFUser wfUser) {
        onUserLoaded(wfUser);
    }

    public void onUserLoaded(WFUser user) {
        // The latency is whole seconds, truncated by integer division: a 2900 ms load is logged as
        // "2".
        if (!fragment.loadingCancelled) {
            // Track E2E latency for loading account settings page
            ServiceLocator.getAnalytics().logSessionEvent("server_performance_tracking", "load_account_settings_page",
                    "time_to_respond", AppInfoUtils.getNetworkType(fragment.getContext()),
                    AppInfoUtils.getVersionName(fragment.getContext()),
                    String.valueOf((System.currentTimeMillis() - fragment.loadStartTime) / 1000),
                    null);

            fragment.settingsView.populateFields();
            fragment.dismissDialog(TextKey.UserAccountSettingsFragment_Loading.ordinal());
        }
    }

    @Override
    public void onError(ErrorCode code, String message) {
        if (!fragment.loadingCancelled) {
            fragment.dismissDialog(TextKey.UserAccountSettingsFragment_Loading.ordinal());
            Toast.makeText(fragment.getContext(), StringResourceIds.txt_could_not_load_user, Toast.LENGTH_LONG)
                    .show();
            fragment.close();
        }
    }
}
