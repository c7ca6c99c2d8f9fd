/*
 * Ends a loading phase the same way on success or error: dismisses the progress dialog, runs any
 * pending merge, then switches off the list's loading state.
 */
package com.meldelix.hanging;

class HideProgressCallback implements ResultCallback4 {
    final GameListFragment fragment;

    HideProgressCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object result) {
        handleSuccess((Void) result);
    }

    @Override
    public void onError(ErrorCode errorCode,String message) {
        finishLoading();
    }

    public void handleSuccess(Void result) {
        finishLoading();
    }

    private void finishLoading() {
        this.fragment.dismissDialog(TextKey.GameListFragment_Progress.ordinal());
        // A merge runs only when both ids are set, and both are cleared afterwards so it runs
        // once.
        if (this.fragment.mergeRequestId != null && this.fragment.mergeTargetId != null) {
            this.fragment.mergeGames(this.fragment.mergeTargetId, this.fragment.mergeRequestId);
            this.fragment.mergeRequestId = null;
            this.fragment.mergeTargetId = null;
        }
        this.fragment.gamesListView.setLoading(false);
    }
}
