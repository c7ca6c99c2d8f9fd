/*
 * Keeps inventory counts keyed by inventory_key, both in the inventory table and in the itemsByKey
 * cache. The first findAll reads the table and fills the cache through saveInventoryItems; later
 * calls read only the cache, as getInventoryItem always does. saveInventoryItems replaces the
 * cache contents at once and hands an InventoryReplaceTask to the data store to rewrite the table.
 * Creating the map is guarded by this, while reads and writes of its contents lock the map itself.
 */
package com.meldelix.hanging;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFInventoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data access to access inventory items.
 * 
 */
public class InventoryDao extends BaseDao<WFInventoryItem> {
    /**
     * Null until the first findAll or saveInventoryItems. After that, every access locks on the map
     * itself.
     */
    private volatile Map<String, WFInventoryItem> itemsByKey;
    
    /**
     * Creates a new empty table for this entity.
     */
    public void createTable() {
        getDatabase().createTable(getTableName());
        
        getDatabase().addColumn("inventory_key", getTableName(),
                5, true);
        getDatabase().addColumn("count", getTableName(),
                7, false);
    }
    
    @Override
    protected WFInventoryItem fromCursor(Cursor c) {
        int pk = getIntColumn(c, "pk");
        String key = getStringColumn(c, "inventory_key");
        int count = getIntColumn(c, "count");

        WFInventoryItem item = new WFInventoryItem(pk, key, count);
        return item;
    }
    
    @Override
    protected ContentValues toContentValues(final WFInventoryItem item) {
        ContentValues values = new ContentValues();
        values.put("inventory_key", item.getKey());
        values.put("count", item.getCount());
        return values;
    }
    
    @Override
    protected String getTableName() {
        return "inventory";
    }
    
    @Override
    protected String[] getColumns() {
        return DatabaseColumns.INVENTORY_COLUMNS;
    }
    
    @Override
    protected String getPrimaryKeyColumn() {
        // Don't have a single column primary key
        return null;
    }
    
    public void saveInventoryItems(List<WFInventoryItem> items) {
        if (items == null) {
            return;
        }
        
        synchronized (this) {
            // The null check and the creation happen together under this, so two threads cannot
            // each install a different map.
            if (itemsByKey == null) {
                itemsByKey = new HashMap<String, WFInventoryItem>();
            }
        }

        synchronized (itemsByKey) {
            // Empty the cache
            itemsByKey.clear();
            // Items sharing a key collapse to the last one in the list.
            for (WFInventoryItem item : items) {
                itemsByKey.put(item.getKey(), item);
            }
        }
        ServiceLocator2.getDataStore().runInTransaction(new InventoryReplaceTask(this, items));
    }

    public WFInventoryItem getInventoryItem(String key) {
        WFInventoryItem item = null;
        // Before the first findAll or save the cache is null and this returns null without
        // touching the database; afterwards a key that is not cached also gives null.
        if (itemsByKey == null) {
            return item;
        }
        synchronized (itemsByKey) {
            if (itemsByKey != null && itemsByKey.containsKey(key)) {
                item = itemsByKey.get(key);
            }
        }
        return item;
    }

    @Override
    public void upgrade(int oldVersion, int newVersion) {
        super.upgrade(oldVersion, newVersion);
        
        // Any database below version 110 gets the table created before the read below.
        if (oldVersion < 110) {
            createTable();
        }
        super.findAll();
    }

    @Override
    public List<WFInventoryItem> findAll() {
        List<WFInventoryItem> allItems;
        boolean firstLoad = false;
        // The map is created under this, so only the caller that sees firstLoad true does the
        // database read; any other caller reads the cache as it stands.
        synchronized (this) {
            if (itemsByKey == null) {
                itemsByKey = new HashMap<String, WFInventoryItem>();
                firstLoad = true;
            }
        }
        if (firstLoad) {
            // The map is created before saveInventoryItems so that saveInventoryItems takes the clearing path.
            // saveInventoryItems also schedules a task that rewrites the table with the rows just read.
            allItems = super.findAll();
            saveInventoryItems(allItems); 
        } else {
            synchronized (itemsByKey) {
                // A copy is returned so callers cannot change the cache through the list, and its
                // order follows the HashMap rather than the table.
                allItems = new ArrayList<WFInventoryItem>(itemsByKey.values());
            }
        }
        return allItems;
    }
}
