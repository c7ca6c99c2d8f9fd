/*
 * Builds a GET to leaderboards.json with a JSON reply. Results are filtered by either the task's
 * Facebook ids or its GWF ids, joined with commas.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class LeaderboardsRequest extends TaskParameters {
    final LeaderboardsTask task;

    LeaderboardsRequest(LeaderboardsTask task) {
        super(task);
        this.task = task;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl() {
        final ConfigStore accountService = ServiceLocator.getConfigStore();
        final String rootUrl = accountService.getString("ServerUrl", "http://localhost");
        final Map<String, String> query = new HashMap<>();
        // Facebook ids take precedence: when both lists are set, only fb_ids is sent, and when
        // neither is set the query carries no id filter.
        if (task.fbIds != null) {
            query.put("fb_ids", task.joinObjects(task.fbIds, ","));
        } else if (task.gwfIds != null) {
            query.put("gwf_ids", task.joinObjects(task.gwfIds, ","));
        }

        return task.buildUrl(rootUrl, "leaderboards.json", query);
    }

    @Override
    public PayloadType getBodyType() {
        return PayloadType.None;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public PayloadType getResponseType() {
        return PayloadType.JSON;
    }
}
