/*
 * When CreateGamesView has a delegate, disables the row, reports a primary click and posts a
 * re-enable task; with no delegate the click does nothing.
 */
package com.meldelix.hanging;

import android.view.View;

class PrimaryItemClickListener implements View.OnClickListener {

    final CreateGamesView owner;

    PrimaryItemClickListener(CreateGamesView createGamesView) {
        owner = createGamesView;
    }

    public void onClick(View view) {
        if (owner.delegate != null) {
            view.setEnabled(false);
            owner.delegate.onPrimaryItemClicked(owner);
            // Enable the view again after half a second
            view.postDelayed(new PrimaryItemEnableTask(this, view), 500);
        }
    }
}
