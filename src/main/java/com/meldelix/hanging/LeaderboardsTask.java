/*
 * Loads leaderboard entries for a set of GWF or Facebook ids through LeaderboardsRequest and
 * parses the JSON reply into a list of WFLeaderboardEntry. Either list may be null, and the
 * request uses the Facebook list whenever it is present.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardsTask extends WebServiceTask<List<WFLeaderboardEntry>> {
    List<Long> gwfIds;
    List<String> fbIds;

    public LeaderboardsTask(Context context, List<Long> gwfIds, List<String> fbids, Callback4<List<WFLeaderboardEntry>> callback) {
        super(context, callback);
        this.gwfIds = gwfIds;
        this.fbIds = fbids;
    }

    @Override
    protected TaskParameters createParameters() {
        return new LeaderboardsRequest(this);
    }

    @Override
    protected List<WFLeaderboardEntry> parseJsonObject(JSONObject jsonObject) throws JSONException {
        return ServiceLocator2.getApiResponseParser().parseLeaderboardEntries(jsonObject);
    }
}
