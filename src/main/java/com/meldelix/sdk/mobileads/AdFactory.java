package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.content.Context;

import com.meldelix.sdk.mobileads.adengine.CompleteActivityListener;
import com.meldelix.sdk.mobileads.customcontent.CustomContentDelegate;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

/**
 * Entry point for ads: each create method binds a new ad object to an Activity and a slot name.
 */
public interface AdFactory extends AdService {

	boolean isPaused();

	void setAdEngineUrlOverride(String url);

	@Override
	void setAdsDelegate(AdsDelegate adsDelegate);

	AdConfiguration getConfiguration();

    /**
     * Set targeting key information that will be supplied to all future ad slots. Will be included as global targeting
     * parameters during ad selection.
     * @param key Key name of the parameter.
     * @param value Scalar value of the parameter.
     */
	void addGlobalContextParameter(String key, AdTargetingValue value);

    /**
     * Removes all previously set global targeting parameters.
     */
	void removeAllGlobalContextParameters();

    /**
     * Removes a specific global targeting parameters by key.
     * @param key Key name of the parameter.
     */
	void removeGlobalContextParameter(String key);

	IncentivizedCreditQueue getIncentivizedCreditQueue();

	/**
	 * Same signature as on AdRemoteService; the result is delivered through handler rather than
	 * returned.
	 */
	void completeActivity(Context context, IncentivizedCredit credit, CompleteActivityListener handler);

	void startFuseRewardedAds(Context context, AdsDelegate listener);

	BannerView createBannerView(Activity activity, String slotName);

	InterstitialAd createInterstitialAd(Activity activity, String slotName);

	PrestitialAd createPrestitialAd(Activity activity, String slotName);

	RewardedAd createRewardedAd(Activity activity, String slotName);

	@Override
	void pause();

	@Override
	void resume();

	void startStandInAdLoad(Context context, AdsDelegate listener);

	void loadCustomContent(Activity activity, CustomContentDelegate delegate, String eventName);
}
