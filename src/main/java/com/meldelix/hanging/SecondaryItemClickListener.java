/*
 * Reports a secondary click to the view's delegate, locking the row for 500 ms; does nothing
 * without a delegate.
 */
package com.meldelix.hanging;

import android.view.View;

class SecondaryItemClickListener implements View.OnClickListener {

    final CreateGamesView owner;

    SecondaryItemClickListener(final CreateGamesView createGamesView) {
        this.owner = createGamesView;
    }

    public void onClick(View view) {
        if (this.owner.delegate != null) {
            // Disabled views ignore taps, so a second tap inside the 500 ms window cannot reach
            // the delegate twice.
            view.setEnabled(false);
            this.owner.delegate.onSecondaryItemClicked(this.owner);
            view.postDelayed(new SecondaryItemEnableTask(this, view), 500L);
        }
    }

}
