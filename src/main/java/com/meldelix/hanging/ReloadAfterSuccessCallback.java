/*
 * On success asks the fragment's game-list listener to refresh the game view, passing the
 * fragment; errors are ignored and trigger no refresh.
 */
package com.meldelix.hanging;

class ReloadAfterSuccessCallback implements ResultCallback4 {
    final GameListFragment fragment;

    ReloadAfterSuccessCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object result) {
        handleSuccess((Void) result);
    }

    @Override
    public void onError(ErrorCode errorCode,String message) {
    }

    public void handleSuccess(Void result) {
        this.fragment.getGameListListener().onGameViewRefreshRequested(this.fragment);
    }

}
