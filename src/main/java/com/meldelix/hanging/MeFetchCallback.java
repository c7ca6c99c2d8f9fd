package com.meldelix.hanging;

import android.content.Context;

import com.facebook.Request;
import com.facebook.Response;

/**
 * Takes the answer to a "me" request sent with no one waiting for it: the profile is parsed and
 * stored as for any other profile fetch.
 */
class MeFetchCallback implements Request.Callback {
    final FacebookManager manager;
    final Context context;

    MeFetchCallback(FacebookManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onCompleted(Response response) {
        manager.processProfileResponse(context, response, null);
    }
}
