/*
 * Callback that a CoinStoreView's delegate receives when a store action happens.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.settings.CoinStoreView;

public interface CoinStoreDelegate {
    void onStoreAction(CoinStoreView coinStoreView);
}
