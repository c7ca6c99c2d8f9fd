/*
 * Posted by UserDataLoader.loadUser when no user is signed in; reports UnknownServerFailure unless
 * the callback is null.
 */
package com.meldelix.hanging;

class NoUserErrorTask implements Runnable {
    final UserDataLoader owner;
    final ResultCallback4 callback;

    NoUserErrorTask(UserDataLoader owner, ResultCallback4 callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onError(ErrorCode.UnknownServerFailure, "A current user is required");
        }
    }
}
