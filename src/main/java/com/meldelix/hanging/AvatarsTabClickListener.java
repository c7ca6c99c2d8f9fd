/*
 * Switches the customize store to the Avatars tab on click; clicks before the owner reports its
 * data loaded are ignored.
 */
package com.meldelix.hanging;

import android.view.View;

class AvatarsTabClickListener implements View.OnClickListener
{
    final CustomizeStoreFragment owner;

    AvatarsTabClickListener(CustomizeStoreFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (this.owner.isDataLoaded()) {
            this.owner.switchTab(CustomizeTab.Avatars, false);
        }
    }
}
