package com.amazon.device.iap.model;

/**
 * Stand-in for Amazon In-App Purchasing's PurchaseUpdatesResponse (not Amazon's code). The
 * program never asks for purchase updates, so the stand-in never sends one; the type is here for
 * PurchasingListener.
 */
public final class PurchaseUpdatesResponse {

    private PurchaseUpdatesResponse() {
    }
}
