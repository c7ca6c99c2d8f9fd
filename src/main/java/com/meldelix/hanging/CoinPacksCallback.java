/*
 * Hands the coin packs the store loads to CustomizeStoreFragment: a result is copied into its
 * coinPacks and marks them loaded, an error marks them not loaded, and either way the tabs are
 * rebuilt.
 */
package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the coin packs sold for money, shown on the coins tab.
 */
class CoinPacksCallback implements ResultCallback4<List<PackItem>> {
    final CustomizeStoreFragment owner;

    CoinPacksCallback(CustomizeStoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(List<PackItem> packs) {
        // The packs are copied into a new list of StoreItem, the wider type the fragment's field
        // holds.
        this.owner.coinPacks = new ArrayList<StoreItem>(packs);
        this.owner.coinPacksLoaded = true;
        this.owner.initializeTabs();
    }

    @Override
    public void onError(ErrorCode code, String message) {
        this.owner.coinPacksLoaded = false;
        this.owner.initializeTabs();
    }
}
