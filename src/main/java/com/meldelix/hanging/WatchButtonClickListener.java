/*
 * Passes a watch-button click to the dialog's listener with its placement id; without a listener,
 * clicks do nothing.
 */
package com.meldelix.hanging;

import android.view.View;

class WatchButtonClickListener implements View.OnClickListener {
    final WatchToEarnDialog fragment;
    WatchButtonClickListener (WatchToEarnDialog fragment )
    {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v)
    {
       if (fragment.listener != null)
           fragment.listener.onWatchRequested(fragment.placementId);
    }
}
