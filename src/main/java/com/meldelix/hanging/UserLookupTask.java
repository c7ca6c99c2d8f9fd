/*
 * Looks up one user by name or by id through UserLookupRequest and parses the JSON reply into a
 * WFUser. Each constructor fills one key: the name constructor leaves userId at -1, which the
 * request skips, and the id constructor sets name to null.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import org.json.JSONObject;

public class UserLookupTask extends WebServiceTask<WFUser> {
    long userId = -1L;
    String name;

    public UserLookupTask(Context context, String name, Callback4<WFUser> callback) {
        super(context, callback);
        this.name = name;
    }

    public UserLookupTask(Context context, long userId, Callback4<WFUser> callback) {
        super(context, callback);
        this.userId = userId;
        this.name = null;
    }

    @Override
    protected TaskParameters createParameters() {
        return new UserLookupRequest(this);
    }

    @Override
    protected WFUser parseJsonObject(JSONObject jsonObject) {
        return ServiceLocator2.getApiResponseParser().parseUser(jsonObject);
    }

}
