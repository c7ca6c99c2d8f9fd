/*
 * Contract for the ad settings the SDK reads: development and reporting switches, per-format retry
 * flags, line-item limits, timeouts, delays, retry backoff and event retry limits. Implementations
 * are wired to a remote service and a report service through the two setters, and
 * beginUpdatingConfig starts a config update.
 */
package com.meldelix.sdk.mobileads;

import java.util.List;

public interface AdConfiguration extends AdService {

	boolean isDevelopmentModeEnabled();
	
	boolean shouldReportEvents();

	List<Long> getXPromoInstalledGames();

	void beginUpdatingConfig();

	void setRemoteService(AdRemoteService remoteService);

	void setReportService(AdReportService reportService);

	int getDefaultInterstitialAdFrequency();

	boolean shouldRetryInterstitialLoad();

	boolean shouldRetryPrestitialLoad();

	boolean shouldRetryRewardedLoad();

	String getConfigVersion();

	long getDefaultBannerTimeoutSeconds();

	int getMaxBannerLineItems();

	int getMaxInterstitialLineItems();

	int getSelectAdsMaxLineItems();
	
	int getMaxCustomContentLineItems();
	
	/**
	 * The expiration interval on client-side cached values.
	 */
	int getClientSideStorageValueExpiration();

	int getDefaultBannerRotationInterval();

	long getDefaultBannerExpirySeconds();

	long getDefaultBannerLoadDelaySeconds();

	/**
	 * Methods named with Seconds return seconds; others such as getEventRetryInterval carry no
	 * unit in the contract.
	 */
	long getLoadTimeoutSeconds();

	int getDefaultInterstitialTimeoutSeconds();

	int getDefaultInterstitialCloseDelaySeconds();

	int getDefaultPrestitialLoadIntervalSeconds();

	String getStandInPayloadType();

	String getStandInPayload();

	float getLoadRetryBackoffExponent();

	long getLoadRetryDurationSeconds();

	long getEventRetryInterval();

	int getEventRetryLimit();

	long getIncentivizedCreditRetryInterval();

	int getIncentivizedCreditRetryLimit();

	String getSelectAdsOutputFormat();

	String getRedirectorHost();
	
	String getLatestZADEVersion();
	
	int getPrecacheTTL();

	int getProviderTimeout();
}
