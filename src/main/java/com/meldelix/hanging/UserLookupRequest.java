/*
 * Builds a GET to users that filters by id, by name, or by both, depending on what the task holds.
 * The reply is JSON.
 */
package com.meldelix.hanging;

import java.util.HashMap;

class UserLookupRequest extends TaskParameters {

    final UserLookupTask task;

    UserLookupRequest(UserLookupTask task) {
        super(task);
        this.task = task;
    }

    public String getMethod() {
        return "GET";
    }

    public String getUrl() {
        String url = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");
        HashMap queryParams = new HashMap();
        // Ids of zero or below are left out, so the task's default of -1 sends no id.
        if(this.task.userId > 0L) {
            this.task.putIfNotNull(queryParams, "id", this.task.userId + "");
        }

        // A null name is left out, so a lookup made with the id constructor carries only the id.
        if(this.task.name != null) {
            this.task.putIfNotNull(queryParams, "name", this.task.name);
        }

        url = this.task.buildUrl(url, "users", queryParams);
        return url;
    }

    public PayloadType getBodyType() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public PayloadType getResponseType() {
        return PayloadType.JSON;
    }
}
