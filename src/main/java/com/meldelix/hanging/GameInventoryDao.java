/*
 * Stores per-game inventory items in the game_inventory table, mapping each item's fields to five
 * columns. saveGameInventoryItems records the newest list for one game in memory and hands a
 * GameInventoryReplaceTask to the data store's runInTransaction, and that task swaps the game's
 * rows. upgrade creates the table for databases older than version 110.
 */
package com.meldelix.hanging;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameInventoryDao extends BaseDao<WFGameInventoryItem> {
    
    private static long sentinel = Long.MAX_VALUE;

    /**
     * Holds at most one entry, because each save clears the map before storing the new game's
     * list.
     */
    private Map<Long, List<WFGameInventoryItem>> itemsByGameId;

    public GameInventoryDao() {
        itemsByGameId = new HashMap<Long , List<WFGameInventoryItem>>();
    }
    
    /**
     * Creates a new empty table for this entity.
     */
    public void createTable() {
        
        getDatabase().createTable(getTableName());
        
        getDatabase().addColumn("inventory_key", getTableName(),
                5, true);
        getDatabase().addColumn("game_id", getTableName(),
                7, true);
        getDatabase().addColumn("user_id", getTableName(),
                7, true);
        getDatabase().addColumn("type", getTableName(),
                5, true);
        getDatabase().addColumn("platform", getTableName(),
                5, true);
    }
    
    @Override
    protected WFGameInventoryItem fromCursor(Cursor c) {
        int pk = getIntColumn(c, "pk");
        String productId = getStringColumn(c, "inventory_key");
        long gameId = getLongColumn(c, "game_id");
        long userId = getLongColumn(c, "user_id");
        String type = getStringColumn(c, "type");
        String platform = getStringColumn(c, "platform");

        WFGameInventoryItem item = new WFGameInventoryItem(pk, productId, gameId, userId, type, platform);
        return item;
    }
    
    @Override
    protected ContentValues toContentValues(final WFGameInventoryItem item) {
        ContentValues values = new ContentValues();
        values.put("inventory_key", item.getProductId());
        values.put("game_id", item.getGameId());
        values.put("user_id", item.getUserId());
        values.put("type", item.getType());
        values.put("platform", item.getPlatform());
        return values;
    }
    
    @Override
    protected String getTableName() {
        return "game_inventory";
    }
    
    @Override
    protected String[] getColumns() {
       return DatabaseColumns.GAME_INVENTORY_COLUMNS;
    }   
    
    @Override
    protected String getPrimaryKeyColumn() {
        // Don't have a single column primary key
        return null;
    }
    
    public void saveGameInventoryItems(List<WFGameInventoryItem> items, long gameId) {
        // A null list or a negative game id is ignored entirely, so neither the map nor the table
        // changes. The task is given the same list object that goes into the map.
        if (items != null && gameId >= 0) {
            itemsByGameId.clear();
            itemsByGameId.put(gameId, items);
            
            ServiceLocator2.getDataStore().runInTransaction(new GameInventoryReplaceTask(this, gameId, items));
        }
    }

    @Override
    public void upgrade(int oldVersion, int newVersion) {
        super.upgrade(oldVersion, newVersion);
        
        // Any database below version 110 gets the table created here.
        if (oldVersion < 110) {
            createTable();
        }
    }


}
