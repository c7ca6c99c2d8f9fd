/*
 * Service callback that reports success to its ResultCallback4 by calling onComplete(null);
 * intermediate results are ignored, and a null callback makes success a no-op.
 */
package com.meldelix.hanging;

import android.content.Context;

class CompleteCallbackTask extends ServiceCallback<Void, Void> {
    final GameListFragment fragment;

    CompleteCallbackTask(GameListFragment fragment, Context context, ResultCallback4 callback) {
        super(context, callback);
        this.fragment = fragment;
    }

    @Override
    public void onResult(int requestId, Void result) {
    }

    @Override
    public void onSuccess(int requestId, Void result) {
        if (this.callback != null) {
            this.callback.onComplete(null);
        }
    }
}
