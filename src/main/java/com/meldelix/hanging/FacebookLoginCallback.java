/*
 * Receives the server user load started by FacebookConnectRunnable and ends the login flow through
 * the parent's listener. Success calls finishLogin(false), which notifies the game list listener.
 * Error calls finishLogin(true) and reports failure.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

class FacebookLoginCallback implements ResultCallback4<WFUser> {

    final FacebookConnectRunnable parent;

    /**
     * Instantiates a new Facebook login callback.
     *
     * @param parent the parent
     */
    FacebookLoginCallback(FacebookConnectRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(WFUser user) {
        onLoginComplete(user);
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        // The error dialog is posted only when showProgress is false. It runs on the list view's
        // thread after finishLogin and reportLoginFlow below have already run.
        if (!parent.listener.showProgress) {
            parent.listener.fragment.gamesListView.post(new ShowLoginErrorRunnable2(this, errorCode, errorMessage));
        }
        parent.listener.finishLogin(true);
        parent.listener.reportLoginFlow(false);
    }

    /**
     * On login complete.
     *
     * @param user the user
     */
    public void onLoginComplete(WFUser user) {
        // false is the only value that makes finishLogin notify the game list listener and refresh
        // the fragment.
        parent.listener.finishLogin(false);
        parent.listener.reportLoginFlow(true);
    }
}
