/*
 * Replaces one game's rows: a DELETE keyed on game_id removes the old items, then each new item
 * goes through owner.insert, which also writes the new row id into that item. It reaches the
 * owner's protected members because both classes share a package, and the raw list is cast back to
 * WFGameInventoryItem while iterating.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.List;

/**
 * Task that replaces the stored inventory items of one game in the database.
 */
@SuppressWarnings("unchecked")
class GameInventoryReplaceTask implements Runnable {

    final GameInventoryDao owner;
    final long gameId;
    final List items;

    GameInventoryReplaceTask(GameInventoryDao owner, long gameId, List items) {
        this.owner = owner;
        this.gameId = gameId;
        this.items = items;
    }

    @Override
    public void run() {
        StringBuilder cmd = new StringBuilder();
        cmd.append("DELETE FROM ").append(owner.getTableName());
        cmd.append(" WHERE ").append("game_id").append(" = ?");
        owner.getDatabase().executeSqlStatement(cmd.toString(), new String[] { Long.toString(gameId) });
        
        for (WFGameInventoryItem item : (List<WFGameInventoryItem>)items) {
            owner.insert(item);
        }
    }
}
