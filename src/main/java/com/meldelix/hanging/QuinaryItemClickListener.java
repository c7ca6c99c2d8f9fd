/*
 * Disables the row, reports a quinary click to the view's delegate and schedules re-enabling after
 * 500 ms; does nothing if the delegate is null.
 */
package com.meldelix.hanging;

import android.view.View;

class QuinaryItemClickListener implements View.OnClickListener {

    final CreateGamesView owner;

    QuinaryItemClickListener(final CreateGamesView createGamesView) {
        this.owner = createGamesView;
    }

    public void onClick(View view) {
        if (this.owner.delegate != null) {
            view.setEnabled(false);
            this.owner.delegate.onQuinaryItemClicked(this.owner);
            view.postDelayed(new QuinaryItemEnableTask(this, view), 500L);
        }
    }

}
