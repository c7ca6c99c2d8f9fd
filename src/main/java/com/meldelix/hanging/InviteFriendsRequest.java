/*
 * Describes a POST to incentivized_invite/invite_facebook_friends that carries the Facebook ids in
 * the query string rather than in a body. The reply is JSON.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class InviteFriendsRequest extends TaskParameters {
    final InviteFriendsTask task;

    InviteFriendsRequest(InviteFriendsTask task) {
        super(task);
        this.task = task;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getUrl() {
        final ConfigStore accountService = ServiceLocator.getConfigStore();
        final String rootUrl = accountService.getString("ServerUrl", "http://localhost");
        final Map<String, String> query = new HashMap<>();
        final StringBuilder listBuilder = new StringBuilder();
        // A comma goes before every id except the first, so ["a", "b", "c"] becomes "a,b,c" and an
        // empty list yields an empty string.
        for (int i = 0; i < task.facebookIds.size(); ++i) {
            if (i > 0) {
                listBuilder.append(',');
            }
            listBuilder.append(task.facebookIds.get(i));
        }
        query.put("facebook_ids", listBuilder.toString());
        return task.buildUrl(rootUrl, "incentivized_invite/invite_facebook_friends", query);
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
