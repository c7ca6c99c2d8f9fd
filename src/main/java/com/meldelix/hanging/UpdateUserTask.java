/*
 * Holds the user id that selects the URL path and the four fields that UpdateUserRequest
 * form-encodes into the body. The reply is not parsed into data, so the callback gets null.
 */
package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONObject;

public class UpdateUserTask extends WebServiceTask<Void>
{
    /**
     * String concatenation places this id in the path as plain decimal text.
     */
    long userId;
    String name;
    String displayName;
    String email;
    String locale;

    public UpdateUserTask(Context context, long userId, String name, String displayName, String email, String locale, Callback4<Void> callback)
    {
        super(context, callback);
        this.userId = userId;
        this.name = name;
        this.displayName = displayName;
        this.email = email;
        this.locale = locale;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new UpdateUserRequest(this);
    }

    @Override
    protected Void parseJsonObject(JSONObject jsonObject)
    {
        return null;
    }
}
