/*
 * Turns a request without payload into a Boolean result. Success ignores the Void payload and
 * completes the callback with true. The result hook hands the same payload to an empty
 * onVoidSuccess.
 */
package com.meldelix.hanging;

import android.content.Context;

/**
 * Completes with true once the request succeeds.
 */
class VoidCallback extends ServiceCallback {
    final UserSessionManager owner;

    VoidCallback(UserSessionManager owner, Context context, ResultCallback4 callback) {
        super(context, callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int seqnum, Object firstParam) {
        Void response = (Void) firstParam;
        deliverTrue(seqnum, response);
    }

    @Override
    public void onResult(int seqnum, Object response) {
        Void result = (Void) response;
        onVoidSuccess(seqnum, result);
    }

    public void onVoidSuccess(int seqnum, Void result) {

    }

    public void deliverTrue(int seqnum, Void result) {
        ResultCallback4<Boolean> listener = (ResultCallback4<Boolean>) callback;
        // There is no null check here, so callback must be non-null.
        listener.onComplete(true);
    }
}
