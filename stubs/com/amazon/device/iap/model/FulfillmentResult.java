package com.amazon.device.iap.model;

/**
 * Stand-in for Amazon In-App Purchasing's FulfillmentResult (not Amazon's code).
 */
public enum FulfillmentResult {
    FULFILLED,
    UNAVAILABLE
}
