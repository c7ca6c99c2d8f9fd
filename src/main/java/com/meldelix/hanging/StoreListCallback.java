package com.meldelix.hanging;

import android.content.Context;

import java.util.List;

/**
 * Passes a loaded store list (coin products, packages or coin packs) on to the caller. The coin
 * products load also marks the store ready.
 */
class StoreListCallback extends ServiceCallback {
    final CoinStoreManager owner;
    final boolean marksReady;

    StoreListCallback(CoinStoreManager owner, Context context, ResultCallback4 callback, boolean marksReady) {
        super(context, callback);
        this.owner = owner;
        this.marksReady = marksReady;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        deliverList(requestId, (List) result);
    }

    @Override
    public void onResult(int requestId, Object result) {
    }

    public void deliverList(int requestId, List list) {
        if (this.marksReady) {
            this.owner.setReady(true);
        }
        if (this.callback != null) {
            this.callback.onComplete(list);
        }
    }
}
