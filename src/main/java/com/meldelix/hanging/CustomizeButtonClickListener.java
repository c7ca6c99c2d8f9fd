/*
 * Click handler for the level-up dialog's shop button. When the coin store is enabled, it plays
 * the shop sound and opens the customize screen with an extra that asks for its deals tab.
 */
package com.meldelix.hanging;

import android.content.Intent;
import android.view.View;

import com.meldelix.hanging.ui.settings.store.HangingCustomizeActivity;

class CustomizeButtonClickListener implements View.OnClickListener {
    final GameFragment fragment;

    CustomizeButtonClickListener(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Dialog_levelUpShopButton:
                // When the store is disabled, and for any other view id, the click does nothing.
                if (ServiceLocator2.getCoinStore().isEnabled()) {
                    SoundPlayer.getInstance3().playEffect(AnalyticsEvent.LEVEL_UP_SHOP);
                    Intent intent = new Intent(this.fragment.getContext(), HangingCustomizeActivity.class);
                    intent.putExtra("com.meldelix.hanging.launchDealsTab", true);
                    this.fragment.startActivity(intent);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
