/*
 * Holds the numbers for one experience award, hands them to AwardXpRequest through
 * createParameters, and turns the JSON reply into updated user data.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUserData;

import org.json.JSONObject;

public class AwardXpTask extends WebServiceTask<WFUserData> {
    /**
     * These fields are package-private so that AwardXpRequest can read xp, level and moveId when
     * it builds the query.
     */
    int xp;
    int level;
    long moveId;

    public AwardXpTask(Context context, int xp, int level, long moveId, Callback4<WFUserData> callback)
    {
        super(context, callback);

        this.xp = xp;
        this.level = level;
        this.moveId = moveId;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new AwardXpRequest(this);
    }

    @Override
    protected WFUserData parseJsonObject(JSONObject jsonObject)
    {
        // The whole reply object is passed to the shared response parser as user data.
        return ServiceLocator2.getApiResponseParser().parseUserData(jsonObject);
    }
}
