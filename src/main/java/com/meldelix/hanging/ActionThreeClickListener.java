/*
 * Forwards any click to the adapter's handler as performActionThree, and ignores the click while
 * no handler is set.
 */
package com.meldelix.hanging;

import android.view.View;

class ActionThreeClickListener implements View.OnClickListener {

    final GameListAdapter owner;

    ActionThreeClickListener(GameListAdapter owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if (this.owner.getHandler() != null) {
            this.owner.getHandler().performActionThree();
        }
    }

}
