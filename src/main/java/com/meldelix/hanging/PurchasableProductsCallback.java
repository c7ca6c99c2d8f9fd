/*
 * Loads purchasable coin bundles into the customize store. Success copies them into the item grid,
 * builds background items and sets catalogLoaded; failure clears catalogLoaded. Both paths end by
 * calling initializeTabs.
 */
package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.List;

class PurchasableProductsCallback implements ResultCallback4 {
    final CustomizeStoreFragment owner;

    PurchasableProductsCallback(CustomizeStoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Object result) {
        List<CoinBundle> productList = (List<CoinBundle>)result;
        this.handleProducts(productList);
    }

    @Override
    public void onError(ErrorCode code, String messsage) {
        this.owner.catalogLoaded = false;
        this.owner.initializeTabs();
    }

    public void handleProducts(List<CoinBundle> productList) {
        this.owner.itemGrid.setPurchasableProducts(new ArrayList(productList));;
        this.owner.buildBackgroundItems(productList);
        // The flag is set before initializeTabs so the tabs see the loaded catalog.
        this.owner.catalogLoaded = true;
        this.owner.initializeTabs();
    }
}
