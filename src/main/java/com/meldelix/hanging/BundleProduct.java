package com.meldelix.hanging;

import java.util.Date;

/**
 * One product of a store package: its identifier and name, how many of it the package holds, and
 * when the server last changed it.
 */
public class BundleProduct {

    private final String productIdentifier;
    private final String productName;
    private final int quantity;
    private final Date updatedAt;

    public BundleProduct(String productIdentifier, String productName, int quantity, Date updatedAt) {
        this.productIdentifier = productIdentifier;
        this.productName = productName;
        this.quantity = quantity;
        this.updatedAt = updatedAt;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }
}
