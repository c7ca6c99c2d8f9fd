/*
 * Service callback for a game refresh: both outcomes end the refresh, but only success makes the
 * list visible; a failure leaves visibility as it was.
 */
package com.meldelix.hanging;

import android.content.Context;

class RefreshGamesTask extends ServiceCallback<Void, Void> {
    final GameListFragment fragment;

    RefreshGamesTask(GameListFragment fragment, Context context, ResultCallback4 callback) {
        super(context, callback);
        this.fragment = fragment;
    }

    @Override
    public void onResult(int key, Void result) {
    }

    @Override
    public void onSuccess(int key, Void result) {
        this.fragment.finishRefresh();
        this.fragment.setListVisible(true);
    }

    @Override
    public void onFailure(int key, ErrorCode2 errorResponse, String message) {
        this.fragment.finishRefresh();
    }
}
