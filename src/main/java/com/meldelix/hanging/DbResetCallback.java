package com.meldelix.hanging;

/**
 * The forced database reset has ended: the list starts again from the cold start; a failed reset
 * asks again.
 */
class DbResetCallback implements ResultCallback4<Void> {
    final GameListFragment fragment;

    DbResetCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Void result) {
        if (fragment.isAdded()) {
            fragment.onColdStart();
        }
    }

    @Override
    public void onError(ErrorCode errorCode, String message) {
        if (fragment.isAdded()) {
            fragment.showDbResetPrompt();
        }
    }
}
