/*
 * Callback for a delete-game request whose handlers are empty: onSuccess routes to handleUpdate
 * and onResult to handleSuccess. Neither forwards anything to the stored result callback, so this
 * class never reports back.
 */
package com.meldelix.hanging;

import android.content.Context;

class DeleteGameCallback extends ServiceCallback {
    final DefaultGameCenter gameCenter;

    DeleteGameCallback(DefaultGameCenter defaultGameCenter, Context context, ResultCallback4 resultCallback) {
        super(context, resultCallback);
        this.gameCenter = defaultGameCenter;
    }

    @Override
    public void onSuccess(int i, Object result) {
        handleUpdate(i, (Void) result);
    }

    @Override
    public void onResult(int i, Object result) {
        handleSuccess(i, (Void) result);
    }

    public void handleSuccess(int i, Void result) {
    }

    public void handleUpdate(int i, Void result) {
    }
}
