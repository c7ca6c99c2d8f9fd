/*
 * Runs account creation. The constructor stores the sign-up fields that
 * CreateAccountRequestBuilder reads, and the JSON reply becomes a WFUser carrying authentication
 * for later requests. HTTP status codes are turned into ErrorCode2 values specific to sign-up
 * before falling back to the shared mapping.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import org.json.JSONObject;

public class CreateAccountTask extends WebServiceTask<WFUser>
{
    String login;
    String password;
    String email;
    String token3;

    public CreateAccountTask(Context context, String login, String email, String password, String token3,
        Callback4<WFUser> callback)
    {
        super(context, callback);
        this.login = login;
        this.password = password;
        this.email = email;
        this.token3 = token3;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new CreateAccountRequestBuilder(this);
    }

    @Override
    protected WFUser parseJsonObject(JSONObject object)
    {
        WFUser user = ServiceLocator2.getApiResponseParser().parseUser(object);
        // Pairs the email address returned by the server with the password supplied here, so later
        // requests can send it as the Authorization header through performRequest.
        user.setEncodedAuthentication(user.getEmailAddress(), password);
        return user;
    }

    @Override
    protected ErrorCode2 mapErrorCode2(int code)
    {
        if (code == 404)
        {
            return ErrorCode2.UserNotFound;
        }
        else if (code == 412)
        {
            // A 412 counts as a too-long name only when the email exceeds 40 characters: a
            // 41-character email gives UsernameTooLong, and a 40-character one gives
            // UsernameAlreadyExists.
            if (email.length() > 40)
            {
                return ErrorCode2.UsernameTooLong;
            }
            else
            {
                return ErrorCode2.UsernameAlreadyExists;
            }
        }
        else if (code == 401)
        {
            // Replaces the base 401 mapping, so resultCode is never UnauthorizedAccess for this
            // task and onCleanup sends no deauthorization broadcast for a wrong password.
            return ErrorCode2.IncorrectPassword;
        }
        else if (code == 409)
        {
            return ErrorCode2.UnactivatedAccount;
        }
        else if (code == 400)
        {
            return ErrorCode2.LoginFailed;
        }
        else
        {
            return super.mapErrorCode2(code);
        }
    }
}
