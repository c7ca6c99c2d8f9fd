/*
 * Converts WFLeaderboardEntry objects to and from rows of the "leaderboard" table, with BaseDao
 * calling fromCursor to read a row and toContentValues to write one. The custom data map is held
 * in a single text column, joined into a string on write and parsed back on read. createTable
 * builds the table one column at a time, and upgrade calls it for databases coming from a version
 * below 140.
 */
package com.meldelix.hanging;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;

import java.util.Map;

public class LeaderboardEntryTable extends BaseDao<WFLeaderboardEntry> {

	@Override
	protected WFLeaderboardEntry fromCursor(Cursor cursor) {

		// toContentValues never puts pk, so a write cannot change the stored pk; it is only read
		// back here.
		int pk = getIntColumn(cursor, "pk");
		long serverId = getLongColumn(cursor, "server_key");
		long gwfId = getLongColumn(cursor, "leader_gwf_id");
		long facebookId = getLongColumn(cursor, "leader_fb_id");
		long opponentGWFId = getLongColumn(cursor, "opponent_gwf_id");
		String opponentDisplayName = getStringColumn(cursor, "opponent_display_name");
		// The stored string must come from joinMap, since parseMap is what turns it back into the
		// map.
		Map<String, String> customData = parseMap(getStringColumn(cursor, "custom_data"));
		
		WFLeaderboardEntry entry = new WFLeaderboardEntry(pk, serverId, gwfId, facebookId, opponentGWFId, opponentDisplayName, customData);
		return entry;
	}
	
	@Override
	protected ContentValues toContentValues(WFLeaderboardEntry object) {
		ContentValues values = new ContentValues();
		values.put("server_key", object.getServerId());
		values.put("leader_gwf_id", object.getGWFId());
		values.put("leader_fb_id", object.getFacebookId());
		values.put("opponent_gwf_id", object.getOpponentGWFId());
		values.put("opponent_display_name", object.getOpponentDisplayName());
		String s = joinMap(object.getCustomData());
		values.put("custom_data", s);
		return values;
	}

	@Override
	protected String getTableName() {
		return "leaderboard";
	}

	@Override
	protected String[] getColumns() {
		return DatabaseColumns.GAME_SERVER_COLUMNS;
	}

	@Override
	protected String getPrimaryKeyColumn() {
		// Rows are keyed by server_key, which holds the entry's server id, not by pk.
		return "server_key";
	}
	
	public void createTable() {
		// The integer arguments are the database helper's column type codes.
		getDatabase().createTable(getTableName());
		getDatabase().addColumn("server_key", getTableName(), 7, false);
		getDatabase().addColumn("leader_gwf_id", getTableName(), 7, false);
		getDatabase().addColumn("leader_fb_id", getTableName(), 7, false);
		getDatabase().addColumn("opponent_gwf_id", getTableName(), 7, false);
		getDatabase().addColumn("opponent_display_name", getTableName(), 5, false);
		getDatabase().addColumn("custom_data", getTableName(), 5, false);
	}
	
	@Override
	public void upgrade(int oldVersion, int newVersion) {
		super.upgrade(oldVersion, newVersion);
		// The table is built only when upgrading from below 140; for example, 139 to 141 creates
		// it, while 140 to 141 does not.
		if (oldVersion < 140) {
			createTable();
		}
	}
}
