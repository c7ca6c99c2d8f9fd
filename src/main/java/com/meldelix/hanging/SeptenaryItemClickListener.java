/*
 * Disables the row, reports a septenary click to the view's delegate and re-enables it 500 ms
 * later; does nothing if the delegate is null.
 */
package com.meldelix.hanging;

import android.view.View;

class SeptenaryItemClickListener implements View.OnClickListener {

    final CreateGamesView owner;

    SeptenaryItemClickListener(final CreateGamesView createGamesView) {
        this.owner = createGamesView;
    }

    public void onClick(View view) {
        if (this.owner.delegate != null) {
            view.setEnabled(false);
            this.owner.delegate.onSeptenaryItemClicked(this.owner);
            view.postDelayed(new SeptenaryItemEnableTask(this, view), 500L);
        }

    }
}
