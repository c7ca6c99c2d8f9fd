/*
 * Callback for loading the user's data: onResult saves XP, level, coins, extended data, recent
 * opponents and inventory, and when extended data exists passes its "mission_level" and "missions"
 * entries to the mission provider; onSuccess hands the data to the caller when a callback was
 * given.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUserData;

import java.util.Map;

class UserDataRequest extends ServiceCallback<WFUserData, WFUserData> {
    final UserDataLoader owner;

    UserDataRequest(UserDataLoader owner, Context context, ResultCallback4 callback) {
        super(context, callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, WFUserData content) {
        if (callback != null) {
            callback.onComplete(content);
        }
    }

    @Override
    public void onResult(int statusCode, WFUserData data) {
        ServiceLocator2.getDataStore().saveUserExtendedData(data.getXp(), data.getLevel(), data.getCoin(), data.getExtendedData(), data.getRecentOpponents());
        ServiceLocator2.getDataStore().saveInventoryItems(data.getInventory());

        Map<String, String> extendedData = data.getExtendedData();
        if (extendedData != null) {
            ServiceLocator2.getMissionProvider().loadMissions(extendedData.get("mission_level"), extendedData.get("missions"));
        }
    }
}
