package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

class LoginThread extends Thread {
    final UserSessionManager owner;
    final ResultCallback4<WFUser> callback;

    LoginThread(UserSessionManager owner, ResultCallback4<WFUser> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * Analytics are flushed and the tracker cancelled before the user is saved, all on this
     * thread.
     */
    public void run() {
        // flush analytics events:
        ServiceLocator2.getAnalyticsTracker().flush();

        ServiceLocator2.getEventTracker().cancel();

        owner.saveUser(callback);
    }
}
