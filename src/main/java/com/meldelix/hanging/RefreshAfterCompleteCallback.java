/*
 * Refreshes the game view when a request ends, whether it succeeded or failed, so the list redraws
 * either way.
 */
package com.meldelix.hanging;

class RefreshAfterCompleteCallback implements ResultCallback4 {
    final GameListFragment fragment;

    RefreshAfterCompleteCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object result) {
        handleSuccess((Void) result);
    }

    public void handleSuccess(Void result) {
        this.fragment.refreshGameView();
    }

    @Override
    public void onError(ErrorCode errorCode,String message) {
        this.fragment.refreshGameView();
    }
}
