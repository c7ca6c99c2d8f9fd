/*
 * Handles one retry of an account merge. A merged user from the success path completes the
 * callback, and an in-progress merge schedules retryRunnable on the retry task's handler. Any
 * other failure goes to the base class.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

final class MergeRetryCallback extends ServiceCallback {
    final MergeWaitRunnable retryTask;
    final Runnable retryRunnable;

    @SuppressWarnings("unchecked")
	MergeRetryCallback(MergeWaitRunnable retryTask, Context context, ResultCallback4 callback, Runnable retryRunnable) {
        super(context, callback);
        this.retryTask = retryTask;
        this.retryRunnable = retryRunnable;
    }

    @Override
    public void onSuccess(int seqnum, Object firstParam) {
        WFUser profile = (WFUser) firstParam;
        deliverMergedUser(seqnum, profile);
    }

    @Override
    public void onResult(int seqnum, Object response) {
        WFUser profile = (WFUser) response;
        onMergeSuccessUnused(seqnum, profile);
    }

    public void onMergeSuccessUnused(int seqnum, WFUser profile) {
        // do nothing until the final success method:
    }

    public void deliverMergedUser(int seqnum, WFUser profile) {
        // There is no null check here, so callback must be non-null.
        ResultCallback4<WFUser> listener = (ResultCallback4<WFUser>) this.callback;
        listener.onComplete(profile);
    }

    @Override
    public void onFailure(int seqnum, ErrorCode2 errorResponse, String error) {
        // MergeWaitRunnable passes itself as retryRunnable, so each in-progress reply reruns its
        // deadline check and, if time remains, sends another retryMerge.
        if (errorResponse == ErrorCode2.AccountMergeInProgress) {
            // fire merge wait task and check for error or completion of merge in 2 seconds:
            retryTask.handler.postDelayed(retryRunnable, 2000l);
        } else {
            super.onFailure(seqnum, errorResponse, error);
        }
    }
}
