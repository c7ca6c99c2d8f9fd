/*
 * Empties the inventory table through deleteAll, then inserts a copy of each item built from its
 * key and count. Because insert writes the new row id into the object it receives, the copies take
 * those ids and the items passed in, which InventoryDao also holds in its cache, are left
 * unchanged.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFInventoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Task that replaces all inventory items in the database.
 */
@SuppressWarnings("unchecked")
class InventoryReplaceTask implements Runnable {
  
    final InventoryDao owner;
    final List items;
  
    InventoryReplaceTask(InventoryDao owner, List items) {
        this.owner = owner;
        this.items = items;
    }
  
    @Override
    public void run() {
        
        owner.deleteAll();
        
        List<WFInventoryItem> copiedItems = new ArrayList<WFInventoryItem>(items.size());
        for (WFInventoryItem item : (List<WFInventoryItem>)items) {
            WFInventoryItem copy = new WFInventoryItem(item.getKey(), item.getCount());
            copiedItems.add(copy);      
        }
        
        for (WFInventoryItem item : copiedItems) {
            owner.insert(item);
        }
    }
}
