/*
 * Closes the login progress UI on the list view's thread; FacebookLoginListener2.finishLogin posts
 * it on every path.
 */
package com.meldelix.hanging;

class HideProgressRunnable2 implements Runnable {

    final FacebookLoginListener2 listener;

    HideProgressRunnable2(FacebookLoginListener2 listener) {
        this.listener = listener;
    }

    /**
     * Dismiss dialog.
     */
    @Override
    public void run() {
        // The dialog is dismissed only when showProgress is false, the same case in which
        // onLoginCompleted showed it; the refresh indicator is hidden every time.
        if (!listener.showProgress) {
            listener.fragment.dismissDialog(TextKey.GameListFragment_Progress.ordinal());
        }
        listener.fragment.gamesListView.hideRefreshIndicator();
    }
}
