/*
 * Contract for reporting ad lifecycle events: initialization and session start, select-ads
 * outcomes, line-item load, display, click, dismissal and failure, rotation changes, rewarded
 * credit notifications, video quartiles and memory snapshots. Most methods identify the event by a
 * slot name or a LineItem plus timestamps and attempt counters. Many also take an impression id,
 * which BaseAdSlotController.getImpressionId can always supply as a non-null string. Every method
 * returns void, so callers get no delivery result back.
 */
package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;

import java.util.List;

import org.json.JSONObject;

public interface AdReportService extends AdService {

    void reportInitialized();

    void reportMobileSessionStart();

    void reportSkippedAd(String adSlot, LineItem.AdSlotType adSlotType);

    /**
     * Shares the impressionId and creativesAttempted parameters with reportFailedAd, so an
     * impression's attempt and failure records can carry the same values.
     */
    void reportAttemptAd(String adSlot, LineItem.AdSlotType adSlotType, String selectAdsReqId, long time, int creativesAttempted, String impressionId);

    void reportLoadAd(String adSlot, LineItem.AdSlotType adSlotType, String selectAdsReqId, boolean autoRequest);

    /**
     * Completion and failure take the same client ids, slot, three timestamps and requested count;
     * the failed variant adds a cause and a free-text description.
     */
    void reportSelectAdsCompleted(List<String> clientIds, String adSlot, long loadStartTime, long selectAdsStartTime, long selectAdsResponseTime, long numberOfAdsRequested);

    void reportSelectAdsFailed(List<String> clientIds, String adSlot, long loadStartTime, long selectAdsStartTime, long selectAdsResponseTime, long numberOfAdsRequested, AdEvent.FailedSelectAdsCause cause, String description);

    /**
     * Takes shown, loaded and dismissed times together with display and restart states, like the
     * failed-load report below.
     */
    void reportLoadedAd(LineItem ad, boolean backgroundedAd, boolean autoRequest, long timeShown, long timeLoaded, long timeDismissed, AdEvent.DisplayState displayState, AdEvent.RestartState restartState);

    void reportFailedAd(String slot, AdSlotResult result, LineItem.AdSlotType adSlotType, long timeToDown, int creativesAttempted, AdEvent.FailedAdCause type, String impressionId, long timeLoadFailed);

    void reportFailedLoadAd(String slot, AdSlotResult result, LineItem.AdSlotType adSlotType, boolean backgroundedAd, long time, AdEvent.FailedLoadAdCause type, String impressionId, long timeOfLoad, AdEvent.DisplayState displayState, AdEvent.RestartState restartState);

    void reportPrompted(LineItem ad);

    void reportImpression(LineItem ad);

    void report(LineItem ad, String event, JSONObject extras);

    void reportDismissedAd(LineItem ad, long loadStartTime);

    void reportResumedAd(LineItem ad, AdEvent.DisplayState displayState, long loadStartTime, boolean shownAd);

    /**
     * The rotation reports carry the creative count and load start time; stopping and disabling
     * also pass the select-ads request id and slot result.
     */
    void reportStoppedRotation(String slot, String selectAdsReqId, AdSlotResult result, String impressionId, int creativesAttempted, long loadStartTime);

    void reportEnableRotation(String slot, int creativesAttempted, long loadStartTime);

    void reportDisableRotation(String slot, String selectAdsReqId, AdSlotResult result, int creativesAttempted, long loadStartTime);

    void reportClick(LineItem ad, String impressionId);

    void reportDisplayedAd(LineItem ad, long loadStartTime, long timeDisplayed, int creativesAttempted);

    void reportStop(LineItem ad, long loadStartTime, long activityStopTime);

    void reportBackgroundedAd(LineItem ad, AdEvent.DisplayState displayState, long loadStartTime, long activityStartTime, long activityStopTime);

    void reportDiscardedAd(LineItem ad, long loadStartTime, AdEvent.DiscardCause discardCause);

    void reportFailedLoadConfig(String slot, AdSlotResult result, long time, AdEvent.FailedLoadAdCause cause, String impressionID);

    void reportLoadedConfig(LineItem ad, long time);

    void reportLoadConfig(String slot, String impressionId);

    /**
     * Overloaded by the variant further down, which takes a slot, impression id and load start
     * time instead of a single time, plus an unfulfilled reason.
     */
    void reportFailedLoadLineItem(LineItem ad, long time, AdEvent.FailedLoadLineItemCause cause, String impressionID);

    void reportLoadLineItem(LineItem ad, long time, long loadStartTime);

    void reportShowLineItem(LineItem ad, long loadStartTime);

    /**
     * Reports the amount together with whether notification happened and whether retries ran out;
     * reportIncentivizedCreditProcessed takes only the impression id.
     */
    void reportIncentivizedCreditNotify(String impressionID, int amount, boolean didNotify, boolean outOfRetries);

    void reportIncentivizedCreditProcessed(String impressionID);

    void reportQuartile(LineItem ad, int quartile);

    /**
     * The four memory figures come from the caller, so the snapshot is whatever the caller
     * measured.
     */
    void reportMemoryStats(String type, String reqId, AdEvent.MemoryState memState, long freeMemory, long totalMemory, long usedMemory, long maxMemory, long loadStart, String impressionId);

    void reportRestartLoadAd(LineItem ad, String slot, LineItem.AdSlotType adSlotType, String impressionID, long loadStartTime);

    /**
     * Unavailable takes a typed FailedAdCause, while reportUnfulfilled takes a plain string
     * reason.
     */
    void reportUnavailable(String slot, String impressionID, AdSlotResult result, AdEvent.FailedAdCause unfulfilledReason);

    void reportUnfulfilled(String slot, String impressionID, String reason);

    void reportFailedLoadLineItem(String slot, String impressionID, LineItem ad, long loadStartTime, AdEvent.FailedLoadLineItemCause cause, String unfulfilledReason);

    void reportActivityStarted(LineItem lineItem);

    void reportActivityCancelDialog(LineItem ad, long loadStartTime, boolean canceled);

    void reportActivityClientComplete(LineItem lineItem);

    void reportActivityStopTime(LineItem lineItem, long loadStartTime);
}
