package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;
import com.meldelix.wfframework.datamodel.WFUserData;

/**
 * An item bought with coins: stores the new coin balance, reloads the user data so the inventory
 * holds the item, then passes the purchase result on.
 */
class UnlockResultCallback extends ServiceCallback {
    final CoinStoreManager owner;

    UnlockResultCallback(CoinStoreManager owner, Context context, ResultCallback4 callback) {
        super(context, callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        onUnlocked(requestId, (WFBuyCoinProductResult) result);
    }

    @Override
    public void onResult(int requestId, Object result) {
    }

    public void onUnlocked(int requestId, final WFBuyCoinProductResult result) {
        if (result != null) {
            ServiceLocator2.getSessionManager().saveCoins(result.getCoinBalance());
        }
        ServiceLocator2.getGameManager().loadUserData(new ResultCallback4<WFUserData>() {
            @Override
            public void onComplete(WFUserData userData) {
                deliver(result);
            }

            @Override
            public void onError(ErrorCode code, String message) {
                // The item is bought either way; only the local inventory stays behind.
                deliver(result);
            }
        });
    }

    void deliver(WFBuyCoinProductResult result) {
        if (this.callback != null) {
            this.callback.onComplete(result);
        }
    }
}
