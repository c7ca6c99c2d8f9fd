/*
 * Coin-purchase task that adds user and game ids to what BuyCoinsTask holds, and swaps in
 * CoinPurchaseRequest so those ids reach the coin_transactions request.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;

public class CoinPurchaseTask extends BuyCoinsTask {

    final long userId;
    final long gameId;

    public CoinPurchaseTask(Context context, final String productIdentifier, final long userId, final long gameId, Callback4<WFBuyCoinProductResult> task) {
        super(context, productIdentifier, task);

        this.userId = userId;
        this.gameId = gameId;
    }

    @Override
    protected TaskParameters createParameters() {
        return new CoinPurchaseRequest(this);
    }
}
