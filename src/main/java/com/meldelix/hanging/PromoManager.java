/*
 * Contract for cross-promotion handling. init takes game identifiers and a service URL. The
 * contract holds promo game types, downloads images, sends requests, loads, syncs and refreshes
 * data, resets its database, claims incentivized credits and submits pending work. Most results
 * come back through a ResultCallback4.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.wfframework.datamodel.WFXPromoGameType;

import java.util.List;
import java.util.Map;

public interface PromoManager {

    void init(Context context, String gameId, String gameKey, String nucleusUrl);

    void reset();

    boolean needsReset();

    void setGameTypes(List<WFXPromoGameType> gameTypes);

    boolean requiresUpdate();

    public void downloadImage(String promoId, String url, String imageName, ResultCallback4<LaunchResult> callback);
    public void sendRequest(String channel, String category, String subcategory, String toUid, ResultCallback4<String> callback);

    List<WFXPromoGameType> getXPromoGameTypes();

    void load(ResultCallback4<Map<String, Object>> callback);

    void sync();

    void refresh();

    void resetDatabase(ResultCallback4<Void> callback);

    void claimCredit(IncentivizedCredit credit, ResultCallback4<Boolean> callback);

    void submitPending(ResultCallback4<Void> callback);
}
