/*
 * Keeps the context and result listener given when the request was made, so that the manager gets
 * them together with the answer once the request completes.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.facebook.Request;
import com.facebook.Response;

/**
 * Hands the answer to the "me" request on to the profile parsing.
 */
class ProfileFetchCallback implements Request.Callback {
    final FacebookManager manager;
    final ResultCallback2 resultListener;
    final Context context;

    ProfileFetchCallback(FacebookManager manager, ResultCallback2 resultListener, Context context) {
        this.manager = manager;
        this.resultListener = resultListener;
        this.context = context;
    }

    @Override
    public void onCompleted(Response response) {
        // The response goes on as it came, with no check here, even for a failed request.
        manager.processProfileResponse(context, response, resultListener);
    }
}
