/*
 * Creates a session for a username through SessionCreateRequest and parses the returned user.
 * Error codes map as in the email login, except that 417 has no special meaning here and goes to
 * the base mapping.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import org.json.JSONObject;

public class SessionCreateTask extends WebServiceTask<WFUser> {

    final String username;

    public SessionCreateTask(Context context, String username, Callback4<WFUser> callback) {
        super(context, callback);
        this.username = username;
    }

    @Override
    protected TaskParameters createParameters() {
        return new SessionCreateRequest(this);
    }

    @Override
    protected WFUser parseJsonObject(JSONObject jsonObject) {
        return ServiceLocator2.getApiResponseParser().parseUser(jsonObject);
    }

    protected ErrorCode2 mapErrorCode2(int statusCode) {
        // 404, 412, 401, 409 and 400 become UserNotFound, UsernameAlreadyExists,
        // IncorrectPassword, UnactivatedAccount and LoginFailed; all other codes use the base
        // mapping.
        return statusCode == 404?ErrorCode2.UserNotFound:(statusCode == 412?ErrorCode2.UsernameAlreadyExists:(statusCode == 401?ErrorCode2.IncorrectPassword:(statusCode == 409?ErrorCode2.UnactivatedAccount:(statusCode == 400?ErrorCode2.LoginFailed:super.mapErrorCode2(statusCode)))));
    }
}
