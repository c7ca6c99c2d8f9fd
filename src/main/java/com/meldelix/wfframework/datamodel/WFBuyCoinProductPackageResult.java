/*
 * Holds the outcome of buying a coin product package: the coin balance and coin change, the user
 * id, the package id and the bought products, all set once in the constructor with no setters.
 */
package com.meldelix.wfframework.datamodel;

import com.meldelix.hanging.BundleProduct;

import java.util.List;

public class WFBuyCoinProductPackageResult {
    private final int mCoinBalance;
    private final int mCoinDelta;
    private final int mUserId;
    private final String mPackageId;
    private final List<BundleProduct> mPurchasedProducts;

    public WFBuyCoinProductPackageResult(int coinBalance, int coinDelta, int userId, String packageId, List<BundleProduct> purchasedProducts) {
        this.mCoinBalance = coinBalance;
        this.mCoinDelta = coinDelta;
        this.mUserId = userId;
        this.mPackageId = packageId;
        // The list is stored as passed, without a copy, so later changes the caller makes to it
        // are visible through getPurchasedProducts.
        this.mPurchasedProducts = purchasedProducts;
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

    public String getPackageId() {
        return this.mPackageId;
    }

    public List<BundleProduct> getPurchasedProducts() {
        return this.mPurchasedProducts;
    }
}
