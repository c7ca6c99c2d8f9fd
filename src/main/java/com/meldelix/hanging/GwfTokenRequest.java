/*
 * Describes a GET to users/gwf_token with an empty query map and a JSON reply. The body type is
 * reported as JSON while getBody returns null, so no body content is supplied.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class GwfTokenRequest extends TaskParameters {
    final GwfTokenTask task;

    GwfTokenRequest(GwfTokenTask task) {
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
        return task.buildUrl(rootUrl, "users/gwf_token", query);
    }

    @Override
    public PayloadType getBodyType() {
        return PayloadType.JSON;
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
