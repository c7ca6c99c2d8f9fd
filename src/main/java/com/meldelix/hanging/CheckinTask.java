/*
 * Asks the server for check-in data about a list of users. The JSON reply goes to the shared
 * response parser, which yields a map of Long to Long, and CheckinRequest builds the request from
 * the userIds field.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CheckinTask extends WebServiceTask<Map<Long, Long>> {

    /**
     * CheckinRequest reads this when it builds the URL; the list is kept as passed.
     */
    List<Long> userIds;

    public CheckinTask(Context context, List<Long> userIds, Callback4<Map<Long, Long>> callback) {
        super(context, callback);
        this.userIds = userIds;
    }

    @Override
    protected TaskParameters createParameters() {
        return new CheckinRequest(this);
    }

    @Override
    protected Map<Long, Long> parseJsonObject(JSONObject jsonObject) {
        return ServiceLocator2.getApiResponseParser().parseCheckins(jsonObject);
    }

    /**
     * Opts out of the deauthorization broadcast, so a failed check-in does not sign anybody out.
     */
    @Override
    protected boolean isBroadcastingDeauth() {
        return false;
    }
}
