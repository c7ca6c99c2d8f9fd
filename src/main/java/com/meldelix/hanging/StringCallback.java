/*
 * Delivers a string response. On success the payload is cast to String and completes the callback
 * if one was given. The result hook passes the same string to an empty onStringUnused.
 */
package com.meldelix.hanging;

import android.content.Context;

class StringCallback extends ServiceCallback {
    final UserSessionManager owner;

    StringCallback(UserSessionManager owner, Context context, ResultCallback4 callback) {
        super(context, callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int seqnum, Object firstParam) {
        // A non-String payload throws ClassCastException here.
        String response = (String) firstParam;
        deliverString(seqnum, response);
    }

    @Override
    public void onResult(int seqnum, Object response) {
        String result = (String) response;
        onStringUnused(seqnum, result);
    }

    public void onStringUnused(int seqnum, String result) {

    }

    public void deliverString(int seqnum, String response) {
        ResultCallback4<String> listener = (ResultCallback4<String>) callback;
        // With a null callback the response is dropped.
        if (listener != null) {
            listener.onComplete(response);
        }
    }
}
