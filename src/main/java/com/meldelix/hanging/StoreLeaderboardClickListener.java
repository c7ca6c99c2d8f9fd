/*
 * One listener shared by the store and leaderboard buttons: it tells them apart by view id and
 * calls the matching handler method. Clicks from any other id, or while the handler is null, do
 * nothing.
 */
package com.meldelix.hanging;

import android.view.View;

class StoreLeaderboardClickListener implements View.OnClickListener {

    final GameListAdapter owner;

    StoreLeaderboardClickListener(GameListAdapter owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if (this.owner.getHandler() != null) {
            if (view.getId() == ViewIds.btn_store) {
                this.owner.getHandler().onStoreClicked();
            } else if (view.getId() == ViewIds.btn_leaderboard) {
                this.owner.getHandler().onLeaderboardClicked();
            }
        }

    }

}
