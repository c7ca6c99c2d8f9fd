/*
 * Handles one user fetch started by RecentOpponentsFragment.loadOpponentUser. A fetched user fills
 * every row with the same id and is saved to the data store once for each such row. Success and
 * failure both count the fetch down, and the last fetch to finish closes the progress dialog, then
 * shows and reloads the list.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

class UserLoadCallback extends Callback4<WFUser> {
    final RecentOpponentsFragment fragment;

    UserLoadCallback(RecentOpponentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int requestType, ErrorCode2 errorCode, String errorMessage) {
        // A failed fetch still counts down, so its row keeps a null user and the dialog can still
        // close.
        onLoadComplete();
    }

    @Override
    public void onSuccess(int requestSequenceId, WFUser user) {
        synchronized (this.fragment.items) {
            for (RecentOpponentItem item : this.fragment.items) {
                if (item.getUserId() == user.getUserId()) {
                    item.setData(user);
                    ServiceLocator2.getDataStore().saveUser(user, false);
                }
            }
        }
        onLoadComplete();
    }

    protected void onLoadComplete() {
        RecentOpponentsFragment recentOpponentsFragment = this.fragment;
        recentOpponentsFragment.pendingLoads--;
        if (this.fragment.pendingLoads == 0) {
            this.fragment.dismissProgressDialog();
            this.fragment.recentOpponentsView.show();
            this.fragment.recentOpponentsView.reload();
        }
    }

    @Override
    public void onResponse(int requestSequenceId, int progress, int total, boolean userIdsParsed, boolean complete, WFUser lastLoadedUser) {
    }
}
