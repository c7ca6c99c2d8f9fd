/*
 * Switches the customize store to the Deals tab on click; clicks before the owner reports its data
 * loaded are ignored.
 */
package com.meldelix.hanging;

import android.view.View;

class DealsTabClickListener implements View.OnClickListener
{
    final CustomizeStoreFragment owner;

    DealsTabClickListener(CustomizeStoreFragment customizeFrag)
    {
        this.owner = customizeFrag;
    }

    @Override
    public void onClick(View v)
    {
        if (this.owner.isDataLoaded()) {
            this.owner.switchTab(CustomizeTab.Deals, false);
        }
    }
}
