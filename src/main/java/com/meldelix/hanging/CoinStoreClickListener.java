/*
 * Turns a click on any view into a store action on the delegate registered with the given
 * CoinStoreView, and does nothing when no delegate is set.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.settings.CoinStoreView;

public class CoinStoreClickListener implements View.OnClickListener {

    final CoinStoreView storeView;

    public CoinStoreClickListener(CoinStoreView coinStoreView){
        storeView = coinStoreView;
    }

    @Override
    public void onClick(View view) {
        if (CoinStoreView.getDelegateOf(storeView) != null){
            CoinStoreView.getDelegateOf(storeView).onStoreAction(storeView);
        }
    }
}
