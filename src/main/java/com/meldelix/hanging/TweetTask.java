/*
 * Posts the given text through TweetRequestBuilder and discards the JSON reply. Status 403 maps to
 * UnauthorizedTwitterAccess and 412 to TooManyTweets before the shared mapping applies.
 */
package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONObject;

public class TweetTask extends WebServiceTask<Void>
{
    String tweet;

    public TweetTask(Context context, String tweet, Callback4<Void> callback)
    {
        super(context, callback);
        this.tweet = tweet;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new TweetRequestBuilder(this);
    }

    @Override
    protected Void parseJsonObject(JSONObject object)
    {
        return null;
    }

    @Override
    protected ErrorCode2 mapErrorCode2(int code)
    {
        if (code == 403)
        {
            return ErrorCode2.UnauthorizedTwitterAccess;
        }
        else if (code == 412)
        {
            return ErrorCode2.TooManyTweets;
        }
        else
        {
            return super.mapErrorCode2(code);
        }
    }
}
