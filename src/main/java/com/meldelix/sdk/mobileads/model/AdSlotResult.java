/*
 * Plain mutable holder for one ad slot's load result: the chosen and candidate line items, request
 * and error text, and retry and timeout settings.
 */
package com.meldelix.sdk.mobileads.model;

import java.util.List;

public class AdSlotResult {
    public LineItem ad;
    public List<LineItem> ads;
    public String requestId;
    public String errorMessage;
    public long loadRetryDurationSeconds;
    public boolean shouldRetryLoad;
    public long loadTimeoutSeconds;
    public float loadRetryBackoffExponent;
    public String adSlotName;
    public String serverUnfulfilledBitmask;
    public LineItem lastAd;
}
