package com.meldelix.hanging;

import android.content.Context;
import android.text.TextUtils;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Receives the current player's public data (avatar and balloons) and the background kept in the
 * user's custom data. These become the original selections of the customize store; the pending
 * ids get the matching store keys (e.g. "kim" gives "AVT_KIM").
 */
class InventoryLoadCallback extends ServiceCallback {
    final CustomizeStoreFragment owner;

    InventoryLoadCallback(CustomizeStoreFragment owner, Context context, ResultCallback4 callback) {
        super(context, callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        onPublicDataLoaded(requestId, (List<HangingPublicData>) result);
    }

    @Override
    public void onResult(int requestId, Object result) {
    }

    public void onPublicDataLoaded(int requestId, List<HangingPublicData> users) {
        final WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
        if (users != null && user != null) {
            for (final HangingPublicData data : users) {
                if (data.getUserId() == user.getUserId()) {
                    if (!TextUtils.isEmpty(data.getAvatarId())) {
                        this.owner.originalAvatarId = data.getAvatarId();
                        this.owner.pendingAvatarId = "AVT_" + data.getAvatarId().toUpperCase(Locale.ROOT);
                    }
                    if (!TextUtils.isEmpty(data.getBalloonId())) {
                        this.owner.originalBalloonId = data.getBalloonId();
                        this.owner.pendingBalloonId = "BAL_" + data.getBalloonId().toUpperCase(Locale.ROOT);
                    }
                }
            }
        }
        final Map<String, String> customData = user != null ? user.getCustomData() : null;
        if (customData != null && !TextUtils.isEmpty(customData.get("BackgroundId"))) {
            this.owner.originalBackgroundId = customData.get("BackgroundId");
            this.owner.pendingBackgroundId = "BKG_" + this.owner.originalBackgroundId.toUpperCase(Locale.ROOT);
        }
        this.owner.inventoryLoaded = true;
        this.owner.initializeTabs();
    }

    @Override
    public void onFailure(int requestId, ErrorCode2 errorCode, String message) {
        // Tabs are still initialized on failure, with inventoryLoaded false.
        this.owner.inventoryLoaded = false;
        this.owner.initializeTabs();
    }
}
