/*
 * Runnable that calls the fragment's loadUser when run. The fragment posts it to its settings
 * view.
 */
package com.meldelix.hanging;

class LoadingDialogRunnable implements Runnable {

    final UserAccountSettingsFragment fragment;

    LoadingDialogRunnable(final UserAccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadUser();
    }
}
