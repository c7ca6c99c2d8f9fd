package com.meldelix.hanging;

/**
 * Told the outcome of a billing inventory query and the inventory it found.
 */
public interface InventoryCallback {
    void onInventoryResult(ErrorInfo result, Inventory inventory);
}
