/*
 * Worker thread that logs out the data store and turns sandbox mode off, in that order. It then
 * has the owner save the user and report to callback, all off the caller's thread.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

class LoginThread extends Thread {
    final UserSessionManager owner;
    final ResultCallback4<Void> callback;

    LoginThread(UserSessionManager owner, ResultCallback4<Void> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void run() {
        // flush analytics events:
        ServiceLocator2.getDataStore().logout();

        ServiceLocator2.getHangmanApi().disableSandbox();

        owner.saveUser(callback);
    }
}
