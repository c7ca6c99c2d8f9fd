/*
 * Requests user data through UserDataRequest2, which sends the task's token. The shared response
 * parser turns the JSON reply into a WFUserData.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUserData;

import org.json.JSONObject;

public class UserDataTask extends WebServiceTask<WFUserData> {


    public UserDataTask(Context context, Callback4<WFUserData> callback) {
        super(context, callback);
    }

    @Override
    protected TaskParameters createParameters() {
        return new UserDataRequest2(this);
    }

    @Override
    protected WFUserData parseJsonObject(JSONObject jsonObject) {
        return ServiceLocator2.getApiResponseParser().parseUserData(jsonObject);
    }

}
