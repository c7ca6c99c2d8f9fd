package com.meldelix.hanging;

/**
 * End of the logout the games list started. The list hands on to its listener either way; a
 * logout that was not forced also closes its progress dialog.
 */
class GameListLogoutCallback implements ResultCallback4<Void> {
    final GameListFragment fragment;
    final boolean isForced;

    GameListLogoutCallback(GameListFragment fragment, boolean isForced) {
        this.fragment = fragment;
        this.isForced = isForced;
    }

    @Override
    public void onComplete(Void result) {
        fragment.logoutInternal(isForced);
    }

    @Override
    public void onError(ErrorCode errorCode, String message) {
        fragment.logoutInternal(isForced);
    }
}
