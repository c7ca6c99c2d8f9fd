/*
 * Forwards any click to its adapter's handler as performActionOne, and does nothing while that
 * handler is null.
 */
package com.meldelix.hanging;

import android.view.View;

class ActionOneClickListener implements View.OnClickListener {

    final GameListAdapter owner;

    ActionOneClickListener(GameListAdapter owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if (this.owner.getHandler() != null) {
            this.owner.getHandler().performActionOne();
        }

    }

}
