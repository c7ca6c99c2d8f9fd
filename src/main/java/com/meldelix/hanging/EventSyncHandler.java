package com.meldelix.hanging;

import android.content.Context;

/**
 * Answer to the EULA acceptance that startSync sends. The refresh indicator ends either way; after
 * a success the list is loaded and refreshed from the server. The callback, if any, hears the
 * result.
 */
class EventSyncHandler extends ServiceCallback<Void, Void> {
    final GameListFragment fragment;

    EventSyncHandler(GameListFragment fragment, Context context, ResultCallback4<Void> callback) {
        super(context, callback);
        this.fragment = fragment;
    }

    @Override
    public void onResult(int id, Void result) {
    }

    @Override
    public void onSuccess(int id, Void result) {
        fragment.hideRefreshDialog();
        fragment.reloadGames(true);
        fragment.refreshIfStale(true);
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    @Override
    public void onFailure(int id, ErrorCode2 errorCode, String message) {
        fragment.hideRefreshDialog();
        if (context != null) {
            super.onFailure(id, errorCode, message);
        } else if (callback != null) {
            callback.onError(ErrorCode.UnexpectedFailure, message);
        }
    }
}
