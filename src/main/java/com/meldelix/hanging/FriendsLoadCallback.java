package com.meldelix.hanging;

/**
 * Ends a login with its friend list fetch. A friend list that could not be fetched does not undo
 * the login: the result is then whether the session is usable.
 */
class FriendsLoadCallback implements SessionListener {
    final FacebookManager manager;
    final LoginCallback callback;

    FriendsLoadCallback(FacebookManager manager, LoginCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSessionOpened() {
        FacebookManager.notifyLoginResult(callback, true);
    }

    @Override
    public void onSessionClosed() {
        FacebookManager.notifyLoginResult(callback, manager.isLoggedIn());
    }
}
