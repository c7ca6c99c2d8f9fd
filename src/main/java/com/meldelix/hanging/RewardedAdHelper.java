/*
 * Helpers for rewarded ads. The constructor reads two ad slot names from the application's ad
 * configs. The readiness checks combine a feature flag, a slot and whether the ads manager was
 * started, and the create methods ask the ads manager for a rewarded ad in a slot. Static helpers
 * read an ad's reward value, parse it as a coin amount and show the level-up dialog with that
 * amount and a shop button.
 */
package com.meldelix.hanging;

import android.app.Activity;

import com.meldelix.sdk.mobileads.RewardedAd;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.model.IncentivizedReward;
import com.meldelix.toybox.ads.AdConfig;
import com.meldelix.toybox.ads.meldelix.MeldelixAdConfig;

public class RewardedAdHelper
{
    protected String primaryAdSlot;
    protected String secondaryAdSlot;

    /**
     * Does nothing for a null fragment or ad, or when the fragment is not added. Only dialogId 0
     * shows a dialog: the level-up dialog with the reward amount, which may be -1.
     */
    public static void showRewardDialog (BaseFragment fragment, RewardedAd ad, int dialogId)
    {
        if (fragment == null || ad == null) return;

        if ( fragment.isAdded() )
        {
            final int rewardAmount = getRewardAmount(ad);
            if ( dialogId == 0 )
            {
                final LevelUpDialogBuilder dialogBuilder = new LevelUpDialogBuilder(fragment.getActivity());
                dialogBuilder.setCoinAmount(rewardAmount);
                // The shop button needs the fragment to start the store activity, so the listener
                // keeps a reference to it.
                dialogBuilder.setShopListener(new ShopButtonClickListener(fragment));
                dialogBuilder.build().show();
            }
        }
    }

    /**
     * Returns the reward's raw value string, or null when the ad or its reward is null.
     */
    public static String getRewardValue (RewardedAd ad)
    {
        String rewardValue = null;

        if ( ad != null )
        {
            final IncentivizedReward reward = ad.reward();

            if ( reward != null )
            {
                rewardValue = reward.getValue();
            }
        }
        return rewardValue;
    }

    public static int getRewardAmount (RewardedAd ad)
    {
        // Stays -1 when there is no reward value or it is not a decimal integer; e.g. "25" gives
        // 25, while "25 coins" gives -1.
        int rewardAmount = -1;

        final String rewardValue = getRewardValue( ad );
        if ( rewardValue != null )
        {
            try
            {
                rewardAmount = Integer.parseInt( rewardValue );
            }
            catch ( NumberFormatException ignore )
            {
            }
        }
        return rewardAmount;
    }

    /**
     * Each slot stays null unless its config is a MeldelixAdConfig, and instanceof is already false
     * for null. The primary slot comes from the interstitial config and the secondary from the
     * lifeline config.
     */
    public RewardedAdHelper() {
        final AdConfig primaryConfig =
                ((HangingApplication) HangingApplication.getInstance()).getInterstitialConfig();
        if (primaryConfig != null && primaryConfig instanceof MeldelixAdConfig) {
            primaryAdSlot = ((MeldelixAdConfig) primaryConfig).getAdSlotName();
        }
        final AdConfig secondaryConfig =
                ((HangingApplication) HangingApplication.getInstance()).getLifelineAdConfig();
        if (secondaryConfig != null && secondaryConfig instanceof MeldelixAdConfig) {
            secondaryAdSlot = ((MeldelixAdConfig) secondaryConfig).getAdSlotName();
        }
    }

    /**
     * The secondary slot is gated by isFeatureAlwaysOn and the primary by isSecondFeatureAlwaysOn.
     * Both checks also need a non-null slot and a started ads manager.
     */
    public boolean isSecondaryAdReady() {
        return HangingAppConfig.isFeatureAlwaysOn() && secondaryAdSlot != null && MeldelixAdsManager.wasStarted();
    }

    public boolean isPrimaryAdReady() {
        return HangingAppConfig.isSecondFeatureAlwaysOn() && primaryAdSlot != null && MeldelixAdsManager.wasStarted();
    }

    /**
     * The slot can be null when the constructor found no matching config, so callers can check
     * isPrimaryAdReady first.
     */
    public RewardedAd createPrimaryRewardedAd (Activity activity) {
        return MeldelixAdsManager.createRewardedAd(activity, primaryAdSlot);
    }

    /**
     * Uses the same primary slot as createPrimaryRewardedAd.
     */
    public RewardedAd createPrimaryRewardedAdFallback (Activity activity) {
        return MeldelixAdsManager.createRewardedAd(activity, primaryAdSlot);
    }

    public RewardedAd createSecondaryRewardedAd(Activity activity) {
        return MeldelixAdsManager.createRewardedAd(activity, secondaryAdSlot);
    }
}
