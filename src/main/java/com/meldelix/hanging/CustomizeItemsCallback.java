package com.meldelix.hanging;

import java.util.List;

/**
 * Receives the coin products (avatars, balloons) of the customize store.
 */
class CustomizeItemsCallback implements ResultCallback4<List<ShopItem>> {
    final CustomizeStoreFragment owner;

    CustomizeItemsCallback(CustomizeStoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(List<ShopItem> productList) {
        this.owner.buildCustomizeItems(productList);
        this.owner.profileLoaded = true;
        this.owner.initializeTabs();
    }

    @Override
    public void onError(ErrorCode code, String message) {
        // Tabs are still initialized on failure, with profileLoaded false.
        this.owner.profileLoaded = false;
        this.owner.initializeTabs();
    }
}
