package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFInventoryItem;

import java.util.List;

/**
 * Provides access to inventory data about the current user.
 */
public class InventoryProvider extends UserDataLoader implements InventoryProvider2
{
    @Override
    public void setContext(Context context) {
        super.setContext(context);
    }

    @Override
    public boolean isAdFree() {
        // Ad-free only when an optional (ad-free) token exists and the user holds at
        // least one of that item.
        String token = GameApplication.getOptionalTokenFor(getContext());
        boolean available = token != null && this.getItemCount(token) > 0;
        return available;
    }

    @Override
    public boolean hasItem(String token) {
        return this.getItemCount(token) > 0;
    }

    public int getItemCount(String token) {
        // A missing item counts as 0, so hasItem is false for unknown tokens.
        WFInventoryItem item = ServiceLocator2.getDataStore().getInventoryItem(token);
        return item == null?0:item.getCount();
    }

    @Override
    public List<WFInventoryItem> getInventoryItems() {
        return ServiceLocator2.getDataStore().getInventoryItems();
    }
}
