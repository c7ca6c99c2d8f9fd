package com.meldelix.sdk.mobileads;

import android.content.Context;

import com.meldelix.sdk.mobileads.adengine.CompleteActivityListener;
import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

import java.util.List;

/**
 * Network side of ads: ad selection, event reporting and incentivized credit completion.
 */
public interface AdRemoteService extends AdService {

	void completeActivity(Context context, IncentivizedCredit credit, CompleteActivityListener handler);

	/**
	 * numberOfAdsRequested is how many ads to select for the slot; the outcome arrives through
	 * handler.
	 */
	void selectAds(List<String> clients, String slot, AdTargetingParameters params,
			int numberOfAdsRequested, SelectAdsListener handler);

	/**
	 * Events are sent as a batch; success or failure comes back through handler.
	 */
	void reportEvents(List<AdEvent> events, ReportEventsListener handler);

	void setReportService(AdReportService reportService);

	void setAdEngineUrlOverride(String url);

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

}
