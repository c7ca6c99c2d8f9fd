/*
 * Runs once a Facebook session is open and connects it to a server account. It logs the finished
 * login twice, the second time tagged "existing_account". It then loads the user with the Facebook
 * access token through loginCallback, which reaches back to the listener through this object.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

class FacebookConnectRunnable implements Runnable {

    final FacebookLoginListener2 listener;

    public ResultCallback4<WFUser> loginCallback;

    /**
     * Instantiates a new Connect facebook.
     *
     * @param listener the listener
     */
    FacebookConnectRunnable(FacebookLoginListener2 listener) {
        this.listener = listener;
        // The callback keeps a reference to this runnable and reads listener through it, so the
        // listener must be set first.
        loginCallback = new FacebookLoginCallback(this);
    }

    /**
     * Reports the finished login and connects the account.
     */
    @Override
    public void run() {
        ServiceLocator.getAnalytics().logSessionEventFlagged("flows", "fb_connect", "fb_cell", "login_finished", null, "1", null, true);
        ServiceLocator.getAnalytics().logSessionEventFlagged("flows", "fb_connect", "fb_cell", "login_finished", "existing_account", "1", null, true);
        // With showProgress true the token is sent to loadUserByToken, otherwise to
        // loadUserByHandle; both report to the same callback.
        if (listener.showProgress) {
            ServiceLocator2.getSessionManager().loadUserByToken(ServiceLocator.getFacebookFacade().getAccessToken2(), loginCallback);
        } else {
            ServiceLocator2.getSessionManager().loadUserByHandle(ServiceLocator.getFacebookFacade().getAccessToken2(), loginCallback);
        }
    }
}
