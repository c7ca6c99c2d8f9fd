/*
 * Stores a game's inventory and reports it. onResult saves the item list under the game id given
 * at construction, and onSuccess passes the same list to the result callback if one is set.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.List;

class GameInventoryCallback extends ServiceCallback {
    final DefaultGameCenter gameCenter;
    final long gameId;

    GameInventoryCallback(DefaultGameCenter defaultGameCenter, Context context, ResultCallback4 resultCallback, long gameId) {
        super(context, resultCallback);
        this.gameCenter = defaultGameCenter;
        this.gameId = gameId;
    }

    @Override
    public void onSuccess(int i, Object result) {
        notifyInventory(i, (List) result);
    }

    @Override
    public void onResult(int i, Object result) {
        storeInventory(i, (List) result);
    }

    public void storeInventory(int i, List<WFGameInventoryItem> list) {
        // The list is saved against this.gameId, not an id taken from the items.
        ServiceLocator2.getDataStore().saveGameInventory(list, this.gameId);
    }

    public void notifyInventory(int i, List<WFGameInventoryItem> list) {
        if (this.callback != null) {
            this.callback.onComplete(list);
        }
    }
}
