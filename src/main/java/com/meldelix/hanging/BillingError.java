/*
 * Reasons a store cannot be used, passed to BillingView.showStoreError.
 */
package com.meldelix.hanging;

public enum BillingError
{
    BILLING_NOT_SUPPORTED,
}
