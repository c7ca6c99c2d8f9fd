/*
 * Finishes a Twitter request that has no payload. Success completes the callback with null, and
 * the result hook reaches an empty method. Unauthorized access and too many tweets map to client
 * codes with localized messages; other failures go to the base class.
 */
package com.meldelix.hanging;

import android.content.Context;

final class TwitterCallback extends ServiceCallback {
    final UserSessionManager owner;

    TwitterCallback(UserSessionManager owner, Context context, ResultCallback4 callback) {
        super(context, callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int seqnum, Object firstParam) {
        Void response = (Void) firstParam;
        deliverNull(seqnum, response);
    }

    @Override
    public void onResult(int seqnum, Object response) {
        Void result = (Void) response;
        onTwitterVoidUnused(seqnum, result);
    }

    public void onTwitterVoidUnused(int seqnum, Void result) {

    }

    public void deliverNull(int seqnum, Void response) {
        // Unlike StringCallback there is no null check here, so callback must be non-null.
        ResultCallback4<Void> listener = (ResultCallback4<Void>) callback;
        listener.onComplete(null);
    }

    @Override
    public void onFailure(int seqnum, ErrorCode2 errorResponse, String error) {
        if (!handleErrorResource(errorResponse, ErrorCode2.UnauthorizedTwitterAccess, ErrorCode.UnauthorizedTwitterAccess, StringResourceIds.error_code_unauthorized_twitter_access) &&
                !handleErrorResource(errorResponse, ErrorCode2.TooManyTweets, ErrorCode.TooManyTweets, StringResourceIds.error_code_too_many_tweets))
            super.onFailure(seqnum, errorResponse, error);
    }
}
