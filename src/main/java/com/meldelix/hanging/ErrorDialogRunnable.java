package com.meldelix.hanging;

/**
 * Shows an error message of the rematch controller in the list's error dialog.
 */
class ErrorDialogRunnable implements Runnable {
    final GameListFragment fragment;
    final String message;

    ErrorDialogRunnable(GameListFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.showErrorDialog(fragment.getString(StringResourceIds.txt_oops), message);
        }
    }
}
