/*
 * Sends invitations for a list of Facebook ids through InviteFriendsRequest. The reply becomes an
 * InviteResult holding the number of users invited.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsTask extends WebServiceTask<InviteResult> {

    final List<String> facebookIds;

    public InviteFriendsTask(Context context, List<String> facebookIds, Callback4<InviteResult> callback) {
        super(context, callback);
        this.facebookIds = facebookIds;
    }

    @Override
    protected TaskParameters createParameters() {
        return new InviteFriendsRequest(this);
    }

    @Override
    protected InviteResult parseJsonObject(JSONObject jsonObject) {
        InviteResult inviteResult;
        try {
            // A missing or non-integer users_invited field is reported as 0 invited instead of
            // failing the task.
            inviteResult = new InviteResult(jsonObject.getInt("users_invited"));
        } catch (JSONException ignored) {
            inviteResult = new InviteResult(0);
        }
        return inviteResult;
    }
}
