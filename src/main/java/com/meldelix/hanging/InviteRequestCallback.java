/*
 * Handles the API reply for a sent invite batch. On success it records each invited friend id in
 * the "mfs" preferences file, which loadEligibleFriends reads to exclude those friends, and adds
 * to the invite counter for the host's track screen.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

class InviteRequestCallback extends Callback4<InviteResult> {

    final InviteDialogCallback callback;

    InviteRequestCallback(InviteDialogCallback inviteDialogCallback) {
        callback = inviteDialogCallback;
    }

    @Override
    public void onSuccess(int requestId, InviteResult inviteResult) {
        SharedPreferences sentRequests = callback.activity.getSharedPreferences("mfs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sentRequests.edit();
        for (String id : (List<String>) callback.friends) {
            // The id is used as both key and value. The key collapses repeated invites, and the
            // value is what the exclusion pass reads.
            editor.putString(id, id);
        }
        editor.commit();

        FacebookInviteManager.incrementNumInvites(callback.activity,
                callback.activity.getTrackScreen());
    }

    @Override
    public void onFailure(int requestId, ErrorCode2 errorCode, String errorMessage) {
    }

    @Override
    public void onResponse(int responseCode, int requestCode, int clientRequestId, boolean isDuplicate,
                          boolean maintenanceMode, InviteResult extra) {
    }
}
