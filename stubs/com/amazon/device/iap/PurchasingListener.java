package com.amazon.device.iap;

import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;

/**
 * Stand-in for Amazon In-App Purchasing's PurchasingListener (not Amazon's code): gets the
 * answers of PurchasingService, on the main thread.
 */
public interface PurchasingListener {

    void onUserDataResponse(UserDataResponse userDataResponse);

    void onProductDataResponse(ProductDataResponse productDataResponse);

    void onPurchaseResponse(PurchaseResponse purchaseResponse);

    void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse);
}
