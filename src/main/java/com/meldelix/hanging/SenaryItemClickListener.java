/*
 * Disables the row, reports a senary click to the view's delegate, and posts re-enabling after 500
 * ms; ignored while the delegate is null.
 */
package com.meldelix.hanging;

import android.view.View;

class SenaryItemClickListener implements View.OnClickListener {

    final CreateGamesView owner;

    SenaryItemClickListener(CreateGamesView createGamesView) {
        this.owner = createGamesView;
    }

    public void onClick(View view) {
        if (this.owner.delegate != null) {
            view.setEnabled(false);
            this.owner.delegate.onSenaryItemClicked(this.owner);
            view.postDelayed(new SenaryItemEnableTask(this, view), 500L);
        }
    }

}
