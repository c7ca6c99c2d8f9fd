package com.meldelix.hanging;

import android.content.Context;

/**
 * Answer to a request of a custom server dialog's URL. The callback, when one is given, hears the
 * result; without one the result is not reported.
 */
class UrlRequestCallback extends ServiceCallback<Void, Void> {
    final GameListFragment fragment;

    UrlRequestCallback(GameListFragment fragment, Context context, ResultCallback4<Void> callback) {
        super(context, callback);
        this.fragment = fragment;
    }

    @Override
    public void onResult(int id, Void result) {
    }

    @Override
    public void onSuccess(int id, Void result) {
        if (callback != null) {
            callback.onComplete(result);
        }
    }
}
