/*
 * Shows the list's refresh indicator once a launch completes successfully; errors leave the
 * indicator as it is.
 */
package com.meldelix.hanging;

class ShowLoadingCallback implements ResultCallback4 {
    final GameListFragment fragment;

    ShowLoadingCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object result) {
        showLoadingOnSuccess((LaunchResult) result);
    }

    @Override
    public void onError(ErrorCode errorCode,String message) {
    }

    public void showLoadingOnSuccess(LaunchResult result) {
        this.fragment.gamesListView.showRefreshIndicator();
    }

}
