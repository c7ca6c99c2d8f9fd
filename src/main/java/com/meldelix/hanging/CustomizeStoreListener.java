package com.meldelix.hanging;

/**
 * Delegate that CustomizeStoreFragment tells when the customize store is done with.
 */
public interface CustomizeStoreListener extends BaseDelegate {
    /**
     * The store was closed, with or without saving.
     */
    void onCustomizeClosed(CustomizeStoreFragment fragment);
}
