/*
 * Builds a GET to the checkin endpoint with no body and a JSON reply. Its user_ids query value
 * lists the task's ids joined with semicolons.
 */
package com.meldelix.hanging;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class CheckinRequest extends TaskParameters {
    final CheckinTask task;

    CheckinRequest(CheckinTask task) {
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
        // For ids [5, 8, 13] this gives "5;8;13", and an empty list gives an empty string.
        query.put("user_ids", TextUtils.join(";", task.userIds));
        return task.buildUrl(rootUrl, "checkin", query);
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
