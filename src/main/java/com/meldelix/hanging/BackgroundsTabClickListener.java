/*
 * Switches the customize store to the Backgrounds tab on click; clicks before the owner reports
 * its data loaded are ignored.
 */
package com.meldelix.hanging;

import android.view.View;

class BackgroundsTabClickListener implements View.OnClickListener
{
    final CustomizeStoreFragment owner;

    BackgroundsTabClickListener(CustomizeStoreFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (this.owner.isDataLoaded()) {
            this.owner.switchTab(CustomizeTab.Backgrounds, false);
        }
    }
}
