/*
 * Passes the PromoGame stored as the clicked view's tag to the adapter handler; the handler must
 * be set, since nothing checks it here.
 */
package com.meldelix.hanging;

import android.view.View;

class GameRowClickListener implements View.OnClickListener {

    final GameListAdapter owner;

    GameRowClickListener(GameListAdapter adapter) {
        this.owner = adapter;
    }

    public void onClick(View view) {
        this.owner.getHandler().onPromoGameClicked((PromoGame) view.getTag());
    }

}
