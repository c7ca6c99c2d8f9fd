package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.wfframework.datamodel.WFXPromoGameType;

import java.util.List;
import java.util.Map;

/**
 * Promotion setup, redemption, settings and credit claims. Calls that return void deliver their
 * results through ResultCallback4.
 */
public interface PromoManager {

    void initialize(Context context, String gameId, String gameKey, String nucleusUrl);

    void reset();

    boolean isReady();

    void setGameTypes(List<WFXPromoGameType> gameTypes);

    boolean isEnabled();

    public void redeem(String promoId, String type1, String type2, ResultCallback4<LaunchResult> callback);
    public void requestPromo(String promoId, String type, String type2, String notes, ResultCallback4<String> callback);

    List<WFXPromoGameType> getGameTypes();

    void loadSettings(ResultCallback4<Map<String, Object>> callback);

    void sync();

    void claimCredit(IncentivizedCredit credit, ResultCallback4<Boolean> callback);

    void submitPending(ResultCallback4<Void> callback);
}
