/*
 * Reports an attach success by calling the AttachCallback's listener with sequence number 0 and
 * the matched user.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

class UserResultRunnable implements Runnable {
    final AttachCallback owner;
    final WFUser user;

    UserResultRunnable(AttachCallback owner, WFUser user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void run() {
        owner.listener.onSuccess(0, this.user);
    }
}
