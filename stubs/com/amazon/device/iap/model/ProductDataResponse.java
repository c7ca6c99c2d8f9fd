package com.amazon.device.iap.model;

/**
 * Stand-in for Amazon In-App Purchasing's ProductDataResponse (not Amazon's code). The program
 * never asks for product data, so the stand-in never sends one; the type is here for
 * PurchasingListener.
 */
public final class ProductDataResponse {

    private ProductDataResponse() {
    }
}
