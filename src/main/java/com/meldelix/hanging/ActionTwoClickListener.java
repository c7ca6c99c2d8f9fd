/*
 * Forwards a click to the adapter's handler as performActionTwo, and does nothing when the handler
 * is null.
 */
package com.meldelix.hanging;

import android.view.View;

class ActionTwoClickListener implements View.OnClickListener {

    final GameListAdapter owner;

    ActionTwoClickListener(final GameListAdapter owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if (this.owner.getHandler() != null) {
            this.owner.getHandler().performActionTwo();
        }

    }

}
