/*
 * Disables the row, reports a tertiary click to the view's delegate and re-enables it after 500
 * ms; nothing happens while the delegate is null.
 */
package com.meldelix.hanging;

import android.view.View;

class TertiaryItemClickListener implements View.OnClickListener {

    final CreateGamesView owner;

    TertiaryItemClickListener(CreateGamesView createGamesView) {
        this.owner = createGamesView;
    }

    public void onClick(View view) {
        if (this.owner.delegate != null) {
            view.setEnabled(false);
            this.owner.delegate.onTertiaryItemClicked(this.owner);
            view.postDelayed(new TertiaryItemEnableTask(this, view), 500L);
        }
    }

}
