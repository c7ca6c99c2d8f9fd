package com.meldelix.hanging;

import android.view.View;

/**
 * The okay button saves the selections, or closes the store when nothing changed.
 */
class OkayButtonClickListener implements View.OnClickListener {
    final CustomizeStoreFragment owner;

    OkayButtonClickListener(CustomizeStoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.saveSelections();
    }
}
