/*
 * Refreshes the customize store's coin bank when a broadcast with the reward-updated action
 * arrives; the action is matched ignoring case, and any other action is ignored.
 */
package com.meldelix.hanging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RewardUpdateReceiver extends BroadcastReceiver {
    final CustomizeStoreFragment customizeStore;

    RewardUpdateReceiver(CustomizeStoreFragment owner)
    {
        this.customizeStore = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.meldelix.broadcast.rewardUpdated".equalsIgnoreCase(action))
        {
            customizeStore.refreshCoinBank();
        }
    }
}
