/*
 * Contract for querying owned inventory items, by name or as a list, and the ad-free state.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFInventoryItem;

import java.util.List;

public interface InventoryProvider2 {
    boolean hasItem(String itemName);
    List<WFInventoryItem> getInventoryItems();
    boolean isAdFree();
    void setContext(Context context);
}
