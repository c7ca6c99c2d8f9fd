/*
 * Host of CoinStoreFragment, notified through onStoreFragmentAttached each time the fragment
 * reports a store action.
 */
package com.meldelix.hanging;

public interface CoinStoreFragmentHost extends BaseDelegate {
    void onStoreFragmentAttached(CoinStoreFragment storeFragment);
}
