package com.meldelix.hanging;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of the coins list asks to buy that coin pack.
 */
class CoinPackClickListener implements AdapterView.OnItemClickListener {
    final CustomizeStoreFragment owner;

    CoinPackClickListener(CustomizeStoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Object item = parent.getItemAtPosition(position);
        if (item instanceof PackItem) {
            this.owner.buyCoinPack((PackItem) item);
        }
    }
}
