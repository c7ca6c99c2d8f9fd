/*
 * Switches the customize store to the Balloons tab on click; clicks before the owner reports its
 * data loaded are ignored.
 */
package com.meldelix.hanging;

import android.view.View;

class BalloonsTabClickListener implements View.OnClickListener
{
    final CustomizeStoreFragment owner;

    BalloonsTabClickListener(CustomizeStoreFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (this.owner.isDataLoaded()) {
            this.owner.switchTab(CustomizeTab.Balloons, false);
        }
    }
}
