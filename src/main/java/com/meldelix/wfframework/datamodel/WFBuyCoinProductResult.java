/*
 * Holds the outcome of buying a single product with coins: the coin balance, the coin change, the
 * user id, the product key and an inventory quantity, all fixed at construction.
 */
package com.meldelix.wfframework.datamodel;

public class WFBuyCoinProductResult {
    private final int mCoinBalance;
    private final int mCoinDelta;
    private final int mUserId;
    private final String mProductKey;
    private final int mInventoryQuantity;

    /**
     * No values are checked, so the getters return exactly what the caller passed, including a
     * null product key.
     */
    public WFBuyCoinProductResult(int coinBalance, int coinDelta, int userId, String productKey, int inventoryQuantity) {
        this.mCoinBalance = coinBalance;
        this.mCoinDelta = coinDelta;
        this.mUserId = userId;
        this.mProductKey = productKey;
        this.mInventoryQuantity = inventoryQuantity;
    }

    public int getCoinBalance() {
        return this.mCoinBalance;
    }

    public int getCoinDelta() {
        return this.mCoinDelta;
    }

    public int getUserId() {
        return this.mUserId;
    }

    public String getProductKey() {
        return this.mProductKey;
    }

    public int getInventoryQuantity() {
        return this.mInventoryQuantity;
    }
}
