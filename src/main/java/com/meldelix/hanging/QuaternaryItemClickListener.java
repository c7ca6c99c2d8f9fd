/*
 * Disables the clicked row, sends a quaternary click to the CreateGamesView delegate, then
 * re-enables the row 500 ms later; skipped entirely while the delegate is null.
 */
package com.meldelix.hanging;

import android.view.View;

class QuaternaryItemClickListener implements View.OnClickListener {

    final CreateGamesView owner;

    QuaternaryItemClickListener(final CreateGamesView createGamesView) {
        owner = createGamesView;
    }

    public void onClick(View view) {
        if (this.owner.delegate != null) {
            view.setEnabled(false);
            owner.delegate.onQuaternaryItemClicked(this.owner);
            view.postDelayed(new QuaternaryItemEnableTask(this, view), 500L);
        }
    }

}
