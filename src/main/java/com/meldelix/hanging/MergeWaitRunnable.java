/*
 * Polls an account merge until it ends or a deadline passes. The start time is fixed at
 * construction, so every retry shares one deadline.
 */
package com.meldelix.hanging;

import android.os.Handler;

import com.meldelix.wfframework.datamodel.WFUser;

class MergeWaitRunnable implements Runnable {
    final UserSessionManager owner;
    final long startTime;
    final long timeoutMillis;
    final ResultCallback4<WFUser> callback;
    final Handler handler;

    MergeWaitRunnable(UserSessionManager owner, long startTime, long timeoutMillis, ResultCallback4<WFUser> callback, Handler handler) {
        this.owner = owner;
        this.startTime = startTime;
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
        this.handler = handler;
    }

    public void run() {
        // The comparison is strict. With timeoutMillis 10000, an elapsed 10000 still retries,
        // while 10001 reports MergingAccountsTimedOut with an empty message.
        if (System.currentTimeMillis() - startTime > timeoutMillis) {
            callback.onError(ErrorCode.MergingAccountsTimedOut, "");
        } else {
            MergeRetryCallback retyCallback = new MergeRetryCallback(this, owner.getContext(), callback, this);
            // A current user is required here, because its server id names the merge.
            ServiceLocator2.getHangmanApi().retryMerge(owner.getContext(), owner.getCurrentUser().getServerId(), retyCallback, ThreadMode2.BackgroundThreadCallbackToUI);
        }
    }
}
