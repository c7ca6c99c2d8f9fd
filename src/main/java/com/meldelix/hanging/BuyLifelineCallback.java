/*
 * Handles the reply to a lifeline purchase. onResult saves the returned coin balance to the
 * session and clears any pending "buy_lifeline" marker from the state store. onSuccess routes to
 * onBuyLifelineFailure, which tells the caller's callback it is complete with no value. Both paths
 * cast the reply to a coin purchase result.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;

class BuyLifelineCallback extends ServiceCallback {

    final HangingGameManager controller;

    BuyLifelineCallback(HangingGameManager controller, Context ctx, ResultCallback4 cb) {
        super(ctx, cb);
        this.controller = controller;
    }

    @Override
    public void onSuccess(int requestId, Object arg2) {
        onBuyLifelineFailure(requestId, (WFBuyCoinProductResult) arg2);
    }

    @Override
    public void onResult(int requestId, Object arg2) {
        onBuyLifelineSuccess(requestId, (WFBuyCoinProductResult) arg2);
    }

    public void onBuyLifelineSuccess(int requestId, WFBuyCoinProductResult arg2) {
        // A null reply leaves both the coin balance and the marker untouched.
        if (arg2 != null) {
			ServiceLocator2.getSessionManager().saveCoins(arg2.getCoinBalance());

            if (ServiceLocator.getStateStore().contains("buy_lifeline")) {
                ServiceLocator.getStateStore().remove("buy_lifeline");
            }
        }
    }

    public void onBuyLifelineFailure(int requestId, WFBuyCoinProductResult arg2) {
		// There is no null check here, so a callback must have been supplied to the constructor.
		this.callback.onComplete(null);
    }
}
