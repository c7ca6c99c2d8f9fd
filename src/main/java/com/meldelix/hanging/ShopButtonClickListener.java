/*
 * Click handler for the level-up dialog's shop button. When the coin store is enabled, it plays
 * the level-up shop effect and opens the customize activity from the fragment's activity, asking
 * it to show its deals tab.
 */
package com.meldelix.hanging;

import android.content.Intent;
import android.view.View;

import com.meldelix.hanging.ui.settings.store.HangingCustomizeActivity;

final class ShopButtonClickListener implements View.OnClickListener {
    final BaseFragment fragment;
    ShopButtonClickListener (BaseFragment fragment) {
        this.fragment=fragment;
    }
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        switch ( viewId )
        {
            case R.id.Dialog_levelUpShopButton:
                if ( ServiceLocator2.getCoinStore().isEnabled() )
                {
                    SoundPlayer.getInstance3().playEffect( AnalyticsEvent.LEVEL_UP_SHOP );

                    Intent customizeActivity = new Intent( fragment.getContext(), HangingCustomizeActivity.class );
                    customizeActivity.putExtra( "com.meldelix.hanging.launchDealsTab", true );
                    // Reorder-to-front brings an already running customize activity forward
                    // instead of starting another copy.
                    customizeActivity.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
                    fragment.getActivity().startActivity(customizeActivity);
                }

                break;
        }
    }
}
