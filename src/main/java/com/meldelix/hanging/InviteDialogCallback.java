/*
 * Reacts to the outcome of one Facebook request dialog batch. On success it sends the invites
 * through the game API on a background thread, removes the batch from the manager's pending list,
 * logs analytics per friend, and then either shows the next batch or finishes the host. On cancel
 * or failure it logs the event, may open the abandonment dialog, finishes the host and reshuffles
 * the remaining friends.
 */
package com.meldelix.hanging;

import android.content.Intent;

import com.meldelix.wfframework.ui.multifbinvite.MFSAbandonmentDialog;
import com.meldelix.wfframework.ui.multifbinvite.MFSBlankActivity;

import java.util.List;

/**
 * Handles callback from MFS invite dialog.
 */
class InviteDialogCallback implements CancellableCallback {

    final FacebookInviteManager manager;
    final MFSBlankActivity activity;
    final long userId;
    /**
     * Raw List that holds the String ids of this batch; the unchecked casts below depend on that.
     */
    final List friends;
    /**
     * Batch size, logged with each dialog event.
     */
    final int totalFriends;

    InviteDialogCallback(FacebookInviteManager inviteManager, MFSBlankActivity callerDialog,
                         long loggedInUserId, List<String> friendsShown, int numShown) {
        this.manager = inviteManager;
        this.activity = callerDialog;
        this.userId = loggedInUserId;
        this.friends = friendsShown;
        this.totalFriends = numShown;
    }

    @Override
    public void onSuccess() {
        ServiceLocator2.getHangmanApi().sendInvites(activity, userId, friends,
                new InviteRequestCallback(this), ThreadMode2.BackgroundThread);

        // The batch is removed at once, before the server replies, so the next batch cannot repeat
        // these friends while the send is still in flight.
        manager.pendingFriends.removeAll(friends);

        trackEvent("send");

        String fbUserId = ServiceLocator.getFacebookFacade().getUser().getUserId();
        for (String friend : (List<String>) friends) {
            ServiceLocator.getAnalytics().logUserEventSimple(fbUserId, "invite", friend,
                    "facebook", "bulk_invites", false);
            ServiceLocator.getAnalytics().logSessionEventSimple(fbUserId, friend, "request", "invite",
                    "bulk_invites", true);
        }

        // Batching is driven by calling back into the manager, which opens another dialog for the
        // next batch of up to 50 in the same host activity.
        if (manager.pendingFriends.size() > 0) {
            manager.showInviteDialog(activity);
        } else {
            activity.finish();
        }
    }

    @Override
    public void onCancelled() {
        trackEvent("cancel");

        // The abandonment dialog is offered only while the view count is under the daily limit.
        if (FacebookInviteManager.isBelowDailyLimit(activity)) {
            Intent intent = new Intent(activity, MFSAbandonmentDialog.class);
            intent.putExtra("mfsabandonmentztrackscreenextra", activity.getTrackScreen());
            activity.startActivity(intent);
        }
        // The host is finished whether or not the abandonment dialog was started.
        activity.finish();
        manager.shuffleFriends();
    }

    private void trackEvent(String action) {
        // The view count logged here was already incremented when the dialog was shown.
        ServiceLocator.getAnalytics().logSessionEventWithTag("flows", "fb_requests", "bulk_invites", "request_dialog", action, Integer.toString(FacebookInviteManager.getRequestViews(activity)), Integer.toString(totalFriends), "", false);
    }

    @Override
    public void onFailure() {
        // A failure is handled exactly like a cancel.
        onCancelled();
    }
}
