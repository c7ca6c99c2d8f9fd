/*
 * Stores WFGame records in the "games" table. createTable builds the schema for a new table and
 * upgrade adds later columns to an older one, while fromCursor and toContentValues map each column
 * to and from a WFGame. The list queries select rows by display state and share one pattern:
 * query, moveToFirst, readList, close. Single-field updates go through updateValues or hand-built
 * UPDATE statements, all keyed by game_id, the column getPrimaryKeyColumn names.
 */
package com.meldelix.hanging;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Game data access.
 */
public class GameDao extends BaseDao<WFGame> {

	/**
	 * Creates a new empty table for this entity.
	 */
	public void createTable() {

		// Every column that upgrade adds is also created here, so a new column needs an entry in
		// both places.
		getDatabase().createTable("games");

		getDatabase().addColumn("game_id", getTableName(),
				7, true);
		getDatabase().addColumn("opponent_id", getTableName(),
				7, false);
		getDatabase().addColumn("created_by_user_id", getTableName(),
				7, false);

		getDatabase().addColumn("created_at", getTableName(),
				4, false);
		getDatabase().addColumn("updated_at", getTableName(),
				4, false);

		getDatabase().addColumn("display_state", getTableName(),
				1, false);
		getDatabase().addColumn("num_nudges_sent_since_last_display_state_change", getTableName(),
                1, false);
		getDatabase().addColumn("current_display_state_viewed", getTableName(),
				2, false);

		getDatabase().addColumn("opponent_name", getTableName(),
				5, false);
		getDatabase().addColumn("was_match_making", getTableName(),
				2, false);
		getDatabase().addColumn("random_seed", getTableName(),
				7, false);
		getDatabase().addColumn("unread_message_count", getTableName(),
				1, false);
		getDatabase().addColumn("display_string", getTableName(),
				5, false);

		getDatabase().addColumn("accepted_invite", getTableName(),
				2, false);
		getDatabase().addColumn("game_data", getTableName(),
				5, false);
		getDatabase().addColumn("custom_data", getTableName(),
				5, false);
		getDatabase().addColumn("unviewed_nudge", getTableName(),
				1, false);
	}

	@Override
	protected WFGame fromCursor(final Cursor c) {
		// pk is read along with the schema columns, but game_id, not pk, is the key used by
		// findById and every update in this class.
		int pk = getIntColumn(c, "pk");
		long gameId = getLongColumn(c, "game_id");
		Date createdAt = getDateColumn(c, "created_at");
		Date updatedAt = getDateColumn(c, "updated_at");
		long createdByUserId = getLongColumn(c, "created_by_user_id");
		long opponentId = getLongColumn(c, "opponent_id");
		String oppName = getStringColumn(c, "opponent_name");
		boolean wasMatchMaking = getBooleanColumn(c, "was_match_making");
		long randomSeed = getLongColumn(c, "random_seed");
		int unreadCount = getIntColumn(c, "unread_message_count");
		// display_state holds the value of index(), which valueByIndex turns back into the enum.
		WFGameDisplayState displayState = WFGameDisplayState.valueByIndex(getIntColumn(c, "display_state"));
		int numNudges = getIntColumn(c, "num_nudges_sent_since_last_display_state_change");
		boolean viewedCurrentDisplayState = getBooleanColumn(c, "current_display_state_viewed");
		String displayString = getStringColumn(c, "display_string");
		boolean acceptedInvite = getBooleanColumn(c, "accepted_invite");        
		String gameData = getStringColumn(c, "game_data");
		// custom_data holds the "~" encoding written by joinMap; a null or empty column gives a
		// null map.
		Map<String, String> customData = parseMap(getStringColumn(c, "custom_data"));

		int unviewedNudge = getIntColumn(c, "unviewed_nudge");

		WFGame game = new WFGame(pk, gameId, createdAt, updatedAt, createdByUserId, opponentId, 
		        oppName, displayState, numNudges, viewedCurrentDisplayState, displayString, unreadCount, 
		        wasMatchMaking, randomSeed, acceptedInvite, gameData, customData, unviewedNudge);
		return game;
	}

	@Override
	protected ContentValues toContentValues(final WFGame game) {
		// pk is not written, so after insertRow the returned row id is what insert copies into the
		// game.
		ContentValues values = new ContentValues();
		values.put("game_id", game.getGameId());
		values.put("created_at", formatDate(game.getCreatedAt()));
		values.put("updated_at", formatDate(game.getUpdatedAt()));
		values.put("created_by_user_id", game.getCreatedByUserId());
		values.put("opponent_id", game.getOpponentId());
		// Stored through index(), the same encoding valueByIndex decodes in fromCursor and
		// hasGames filters on.
		values.put("display_state", game.getDisplayState().index());
		// Booleans are written as the strings "1" and "0"; getBooleanColumn reads any non-zero
		// value back as true.
		values.put("current_display_state_viewed", game.hasViewedCurrentDisplayState() ? "1" : "0");
		values.put("opponent_name", escapeQuotes(game.getOpponentName()));
		values.put("was_match_making", game.wasMatchMaking() ? "1" : "0");
		values.put("random_seed", game.getRandomSeed());
		values.put("unread_message_count", game.getNumberOfUnreadChatMessages());
		values.put("display_string", game.getDisplayString());
		values.put("accepted_invite", game.isAcceptedInvite() ? "1" : "0");
		values.put("game_data", game.getGameData());
		// A null or empty custom data map is stored as null.
		values.put("custom_data", joinMap(game.getCustomData()));
		values.put("unviewed_nudge", game.getNumUnviewedNudges());
		return values;
	}

	@Override
	protected String getTableName() {
		return "games";
	}

	@Override
	protected String[] getColumns() {
		return DatabaseColumns.GAME_COLUMNS;
	}

	@Override
	protected String getPrimaryKeyColumn() {
		// Naming game_id here puts game_id, not pk, in the WHERE clauses built by updateValues and
		// queryById.
		return "game_id";
	}


	/**
	 * Gets all active games, sorted by recently-updated
	 */
	public List<WFGame> findActiveGames() {
		// Excludes only Hidden games and sorts the latest update first, with created_at breaking
		// ties; the ORDER BY is part of the string passed as the where clause, and the state is
		// compared by ordinal().
		String where = "display_state" + " != " + WFGameDisplayState.Hidden.ordinal() + " ORDER BY " +
		"updated_at" + " DESC, " + "created_at" + " DESC";
		Cursor cursor = getDatabase().getCursorWithWhereClause(
				getTableName(), getColumns(), where, null);
		List<WFGame> entities;
		// No matching rows gives a new empty list, never null, and the cursor is closed on both
		// paths.
		if (!cursor.moveToFirst()) {
			cursor.close();
			entities = new ArrayList<WFGame>();
		} else {
			entities = readList(cursor);
			cursor.close();
		}
		return entities;
	}
	
	/**
	 * Gets all active games for signed-on user where it's the user's turn or the opponent's turn or matchmaking
	 */
	public List<WFGame> getActiveGames() {
		WFGameDisplayState yt1 = WFGameDisplayState.YourMove;
        WFGameDisplayState yt2 = WFGameDisplayState.TheirMove;
        WFGameDisplayState yt3 = WFGameDisplayState.Matchmaking;
		// Matches YourMove, TheirMove or Matchmaking; a game in any other state is left out.
		String where =
				"display_state" + " = " + yt1.ordinal() +
				" OR " + "display_state" + " = " + yt2.ordinal() +
				" OR " + "display_state" + " = " + yt3.ordinal();
		Cursor cursor = getDatabase().getCursorWithWhereClause(
				getTableName(), getColumns(), where, null);
		List<WFGame> entities;
		if (!cursor.moveToFirst()) {
			cursor.close();
			entities = new ArrayList<WFGame>();
		} else {
			entities = readList(cursor);
			cursor.close();
		}
		return entities;
	}
	
	/**
	 * Gets all games for signed-on user where it's the user's turn or matchmaking
	 */
	public List<WFGame> getMyTurnGames() {
		WFGameDisplayState yt = WFGameDisplayState.YourMove;
        WFGameDisplayState yt2 = WFGameDisplayState.Matchmaking;
		// Unlike getActiveGames, TheirMove games are not included.
		String where =
				"display_state" + " = " + yt.ordinal() +
				" OR " + "display_state" + " = " + yt2.ordinal();
		Cursor cursor = getDatabase().getCursorWithWhereClause(
				getTableName(), getColumns(), where, null);
		List<WFGame> entities;
		if (!cursor.moveToFirst()) {
			cursor.close();
			entities = new ArrayList<WFGame>();
		} else {
			entities = readList(cursor);
			cursor.close();
		}
		return entities;
	}
	
    /**
     * Gets all finished games
     */
    public List<WFGame> getPastGames() {
        WFGameDisplayState yt1 = WFGameDisplayState.YouWon;
        WFGameDisplayState yt2 = WFGameDisplayState.TheyWon;
        WFGameDisplayState yt3 = WFGameDisplayState.Draw;
        // Finished means YouWon, TheyWon or Draw; a game in any other state is not returned.
        String where =
                "display_state" + " = " + yt1.ordinal() +
                " OR " + "display_state" + " = " + yt2.ordinal() +
                " OR " + "display_state" + " = " + yt3.ordinal();
        Cursor cursor = getDatabase().getCursorWithWhereClause(
                getTableName(), getColumns(), where, null);
        List<WFGame> entities;
        if (!cursor.moveToFirst()) {
            cursor.close();
            entities = new ArrayList<WFGame>();
        } else {
            entities = readList(cursor);
            cursor.close();
        }
        return entities;
    }

	/**
	 * Update the number of unread chats for each game ID.
	 */
	public void setGamesViewed(Set<Long> gameIds) {
		// The statement is built once and run once per id, binding the unread count from the chat
		// message table and then the game id; only unread_message_count is written, and an empty
		// set runs nothing.
		StringBuilder cmd = new StringBuilder();
		cmd.append("UPDATE ").append(getTableName()).append(" SET ");
		cmd.append("unread_message_count").append(" = ? WHERE ");
		cmd.append(getPrimaryKeyColumn()).append(" = ?");
		for (Long gameId : gameIds) {
			int unreadCount = ServiceLocator2.getChatMessageTable().getUnreadCount(gameId);
			
			String[] params = new String[] { "" + unreadCount, "" + gameId };
			getDatabase().executeSqlStatement(cmd.toString(), params);
		}
	}
	
	/**
	 * Set unviewed nudge for game given gameid
	 */
	public void updateUnviewedNudge(long gameId, int state)
	{
		Map<String, String> values = new HashMap<String, String>();
		// The state is stored as its decimal string.
		values.put("unviewed_nudge", String.valueOf(state));
		updateValues(values, gameId);
	}

	/**
	 * Sets the opaque game data blob for a game.
	 */
	public void setGameData(long gameId, String gameData) {
		// A null blob is ignored, so this method cannot clear game_data.
		if (gameData != null) {
			Map<String, String> values = new HashMap<String, String>();
			values.put("game_data", gameData);
			updateValues(values, gameId);
		}
	}

	/**
	 * Updates the best-known display state of a game.
	 */
	public void updateDisplayState(long gameId, long createdByUserId, WFGameDisplayState state, Date updatedAt, long opponentId, String opponentName, String gameData) {
		Map<String, String> values = new HashMap<String, String>();
		// Each call also resets the viewed flag and the nudge counter, since both belong to the
		// previous display state.
		values.put("display_state", Integer.toString(state.index()));
		values.put("current_display_state_viewed", "0");
		values.put("num_nudges_sent_since_last_display_state_change", "0");

		// The remaining fields are optional: -1 for an id and null for an object leave that column
		// as it is. For example, opponentId -1 with opponentName "x" writes opponent_name but not
		// opponent_id.
		if (updatedAt != null) {
			values.put("updated_at", formatDate(updatedAt));
		}

		if (opponentId != -1) {
			values.put("opponent_id", Long.toString(opponentId));
		}

		if (opponentName != null) {
			values.put("opponent_name", opponentName);
		}

		if (createdByUserId != -1) {
			values.put("created_by_user_id", Long.toString(createdByUserId));
		}

		if (gameData != null) {
			values.put("game_data", gameData);
		}

		updateValues(values, gameId);
	}

	/**
	 * Updates the flag showing whether the best-known display state has been viewed by the user.
	 */
	public void setGameViewed(long gameId, boolean viewed) {
		Map<String, String> values = new HashMap<String, String>();
		// unviewed_nudge is cleared whether viewed is true or false.
		values.put("current_display_state_viewed", viewed ? "1" : "0");
		values.put("unviewed_nudge", "0");
		updateValues(values, gameId);
	}

	/**
	 * Updates the display string, which is shown in the game list for completed
	 * games.
	 */
	public void setOpponentName(long gameId, String str) {
		Map<String, String> values = new HashMap<String, String>();
		// Only display_string is written; opponent_name is left as it is.
		values.put("display_string", str);
		updateValues(values, gameId);
	}
	
	/**
	 * Checks if there is any pending matchmaking games
	 */
	public boolean hasGames() {
		StringBuilder cmd = new StringBuilder();
        // Counts Matchmaking rows, comparing display_state with index() as toContentValues stores
        // it; an empty cursor leaves the count at 0, which gives false.
        cmd.append("SELECT COUNT(").append("pk").append(") AS pendingGameCount FROM ");
        cmd.append("games").append(" WHERE ");
        cmd.append("display_state").append(" = ").append(WFGameDisplayState.Matchmaking.index());
        
        Cursor cursor = getDatabase().getCursor(cmd.toString(), (String[]) null);
        int pendingGames = 0;
        if (!cursor.moveToFirst()) {
            cursor.close();
        } else { 
            pendingGames = getIntColumn(cursor, "pendingGameCount");
            cursor.close();
        }
        return (pendingGames > 0) ? true : false;
	}

	/**
	 * Updates the whether or not a user accepted the invite for the game
	 */
	public void setAccepted(long gameId, boolean acceptedInvite) {
		Map<String, String> values = new HashMap<String, String>();
		values.put("accepted_invite", acceptedInvite ? "1" : "0");
		updateValues(values, gameId);
	}

    @Override
    public void upgrade(int oldVersion, int newVersion) {
        super.upgrade(oldVersion, newVersion);
        // Each block runs when oldVersion is below its threshold, so the steps add up: from 150
        // the 151, 152 and 180 blocks run in that order, and from 140 all four run.
        if(oldVersion < 141) {
            getDatabase().addColumn("game_data", getTableName(),
                    5, false);
            getDatabase().addColumn("custom_data", getTableName(),
                    5, false);
        }
        
		if (oldVersion < 151) {
			getDatabase().addColumn("current_display_state_viewed", getTableName(),
					2, false,
					"1");
		}
		if (oldVersion < 152) {
			getDatabase().addColumn("unviewed_nudge", getTableName(),
					1, false);
		}
		if (oldVersion < 180) {
			getDatabase().addColumn("num_nudges_sent_since_last_display_state_change", getTableName(),
					1, false, "0");
		}
    }

	public void refreshInbox() {
		// A null where clause makes SQLiteDatabase.update change every row, so all games are
		// marked viewed and all unviewed nudges cleared in one statement, on the underlying
		// database rather than through executeSqlStatement.
		ContentValues values = new ContentValues(1);
		values.put("current_display_state_viewed", "1");
		values.put("unviewed_nudge", "0");

		SQLiteDatabase db = getDatabase().getDatabase();
		db.update(getTableName(), values, null, null);
	}

	/**
	 * Increments the nudge count for the current display state of the game.
	 */
	public void onNudgeSent(long gameId) {
		// The increment is done inside SQL, so no read of the old count is needed;
		// updateDisplayState sets the counter back to 0.
		StringBuilder cmd = new StringBuilder();
		cmd.append("UPDATE ").append(getTableName()).append(" SET ");
		cmd.append("num_nudges_sent_since_last_display_state_change")
				.append(" = ")
				.append("num_nudges_sent_since_last_display_state_change")
				.append(" + 1 WHERE ");
		cmd.append(getPrimaryKeyColumn()).append(" = ?");
		String[] params = new String[]{ String.valueOf(gameId) };
		getDatabase().executeSqlStatement(cmd.toString(), params);
	}
}
