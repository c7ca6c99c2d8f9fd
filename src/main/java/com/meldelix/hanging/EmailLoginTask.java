/*
 * Logs a user in with email and password through EmailLoginRequest, then parses the returned user
 * and stores encoded credentials on it. HTTP errors are turned into login-specific ErrorCode2
 * values.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import org.json.JSONObject;

public class EmailLoginTask extends WebServiceTask<WFUser> {

    String email;
    String password;

    public EmailLoginTask(Context context, String email, String password, Callback4<WFUser> callback) {
        super(context, callback);
        this.email = email;
        this.password = password;
    }

    @Override
    protected TaskParameters createParameters() {
        return new EmailLoginRequest(this);
    }

    @Override
    protected WFUser parseJsonObject(JSONObject jsonObject) {
        WFUser user = ServiceLocator2.getApiResponseParser().parseUser(jsonObject);
        // The credentials pair the email from the server's reply, not the one typed, with the
        // typed password.
        user.setEncodedAuthentication(user.getEmailAddress(), this.password);
        return user;
    }

    protected ErrorCode2 mapErrorCode2(int statusCode) {
        // 404 gives UserNotFound, 412 UsernameAlreadyExists, 401 IncorrectPassword, 409
        // UnactivatedAccount, 400 LoginFailed and 417 PasswordNotSet; any other code falls through
        // to the base mapping.
        return statusCode == 404?ErrorCode2.UserNotFound:(statusCode == 412?ErrorCode2.UsernameAlreadyExists:(statusCode == 401?ErrorCode2.IncorrectPassword:(statusCode == 409?ErrorCode2.UnactivatedAccount:(statusCode == 400?ErrorCode2.LoginFailed:(statusCode == 417?ErrorCode2.PasswordNotSet:super.mapErrorCode2(statusCode))))));
    }

}
