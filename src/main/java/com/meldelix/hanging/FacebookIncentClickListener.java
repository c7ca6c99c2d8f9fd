/*
 * When the adapter has a handler, logs a session event and sets the card title if the game card
 * view is enabled, then calls onFacebookIncentClicked.
 */
package com.meldelix.hanging;

import android.view.View;

class FacebookIncentClickListener implements View.OnClickListener {

    final GameListAdapter owner;

    FacebookIncentClickListener(GameListAdapter owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // With no handler nothing happens, not even the analytics event.
        if (this.owner.getHandler() != null) {
            if (ServiceLocator2.getGameCardView().isEnabled()) {
                ServiceLocator2.getGameCardView().setTitle("fb_incent_gameslist");
                ServiceLocator.getAnalytics().logSessionEvent("flows", "fb_incent_gameslist", "click", null, null, null, null);
            }

            this.owner.getHandler().onFacebookIncentClicked();
        }

    }

}
