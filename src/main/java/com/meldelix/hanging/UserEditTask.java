/*
 * Fetches the edit data of one user by id through UserEditRequest and parses the JSON reply into a
 * WFUser.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import org.json.JSONObject;

public class UserEditTask extends WebServiceTask<WFUser> {

    long userId;

    public UserEditTask(Context context, long userId, Callback4<WFUser> callback) {
        super(context, callback);
        this.userId = userId;
    }

    @Override
    protected TaskParameters createParameters() {
        return new UserEditRequest(this);
    }

    @Override
    protected WFUser parseJsonObject(JSONObject jsonObject) {
        return ServiceLocator2.getApiResponseParser().parseUser(jsonObject);
    }
}
