/*
 * Stores downloaded user data and forwards it. The result hook writes xp, level, coins, extended
 * data and recent opponents in one call, and the inventory in a second call. Success hands the
 * same object to the callback.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUserData;

/**
 * Handles user data updates.
 */
final class UserDataCallback2 extends ServiceCallback<WFUserData, WFUserData> {
    final UserSessionManager owner;

    UserDataCallback2(UserSessionManager owner, Context context, ResultCallback4<WFUserData> callback) {
        super(context, callback);
        this.owner = owner;
    }

    public void onSuccess(int seqnum, WFUserData firstParam) {
        callback.onComplete(firstParam);
    }

    public void onResult(int seqnum, WFUserData response) {
        // save the user data to analytics tracker:
        ServiceLocator2.getDataStore().saveUserExtendedData(response.getXp(), response.getLevel(), response.getCoin(), response.getExtendedData(), response.getRecentOpponents());
        ServiceLocator2.getDataStore().saveInventoryItems(response.getInventory());
    }
}
