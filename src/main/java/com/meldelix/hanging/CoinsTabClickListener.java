/*
 * Switches the customize store to the Coins tab on click; clicks before the owner reports its data
 * loaded are ignored.
 */
package com.meldelix.hanging;

import android.view.View;

class CoinsTabClickListener implements View.OnClickListener
{
    final CustomizeStoreFragment owner;

    CoinsTabClickListener(CustomizeStoreFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (this.owner.isDataLoaded()) {
            this.owner.switchTab(CustomizeTab.Coins, false);
        }
    }
}
