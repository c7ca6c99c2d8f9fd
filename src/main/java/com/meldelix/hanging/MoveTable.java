/*
 * Stores game moves in the "moves" table and answers the lookups a game needs about them. BaseDao
 * calls fromCursor and toContentValues to convert rows, and the query methods build SQL and hand
 * results back through fromCursor or readList. A move with move_id -1 is still waiting for its
 * server id. hasPendingMove and getMoveById find the earliest such move, and addMoveRecord later
 * writes the id and time into it. updateMoveStatus deletes a game's moves from a given index
 * onward, and every cursor opened here is closed before returning.
 */
package com.meldelix.hanging;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MoveTable extends BaseDao<WFMove> {

	@Override
	protected WFMove fromCursor(Cursor cursor) {

		// pk is read back but toContentValues never puts it, so writes leave the stored pk as it
		// is.
		int pk = getIntColumn(cursor, "pk");
		long moveId = getLongColumn(cursor, "move_id");
		int x1 = getIntColumn(cursor, "x1");
		int x2 = getIntColumn(cursor, "x2");
		int y1 = getIntColumn(cursor, "y1");
		int y2 = getIntColumn(cursor, "y2");
		int promoted = getIntColumn(cursor, "promoted");
		long gameId = getLongColumn(cursor, "game_id");
		// createdAt is stored as text by formatDate, so getDateColumn must read the same format.
		Date createdAt = getDateColumn(cursor, "createdAt");
		long userId = getLongColumn(cursor, "user_id");
		int moveIndex = getIntColumn(cursor, "move_index");
		String text = getStringColumn(cursor, "move_text");
		int checksum = getIntColumn(cursor, "board_checksum");
		// The custom properties map is stored as one string built by joinMap and split again by
		// parseMap.
		Map<String, String> customProperties = parseMap(getStringColumn(cursor, "custom_properties"));
		
		WFMove move = new WFMove(pk, moveId, gameId, createdAt, userId, moveIndex, x1, x2, y1, y2, promoted, text, checksum, customProperties);
		return move;
	}
	
	@Override
	protected ContentValues toContentValues(WFMove object) {
		ContentValues values = new ContentValues();
		values.put("move_id", object.getMoveId());
		values.put("x1", object.getX1());
		values.put("x2", object.getX2());
		values.put("y1", object.getY1());
		values.put("y2", object.getY2());
		values.put("promoted", object.getPromoted());
		values.put("game_id", object.getGameId());
		values.put("createdAt", formatDate(object.getCreatedAt()));
		values.put("user_id", object.getUserId());
		values.put("move_index", object.getMoveIndex());
		values.put("move_text", escapeQuotes(object.getText()));
		values.put("board_checksum", object.getBoardChecksum());
		values.put("custom_properties", joinMap(object.getCustomProperties()));
		return values;
	}
	
	@Override
	protected String getTableName() {
		return "moves";
	}
	
	@Override
	protected String[] getColumns() {
		return DatabaseColumns.MOVE_COLUMNS;
	}
	
	@Override
	protected String getPrimaryKeyColumn() {
		return "move_id";
	}

	public void createTable() {
		// The integer arguments are the database helper's column type codes.
		getDatabase().createTable("moves");
		getDatabase().addColumn("move_id", "moves", 7, true);
		getDatabase().addColumn("x1", "moves", 1, false);
		getDatabase().addColumn("x2", "moves", 1, false);
		getDatabase().addColumn("y1", "moves", 1, false);
		getDatabase().addColumn("y2", "moves", 1, false);
		getDatabase().addColumn("promoted", "moves", 1, false);
		getDatabase().addColumn("game_id", "moves", 7, true);
		getDatabase().addColumn("createdAt", "moves", 4, false);
		getDatabase().addColumn("user_id", "moves", 7, false);
		getDatabase().addColumn("move_index", "moves", 1, false);
		getDatabase().addColumn("move_text", "moves", 5, false);
		getDatabase().addColumn("board_checksum", "moves", 1, false);
		getDatabase().addColumn("custom_properties", "moves", 5, false);
		
		// The first index pairs game_id with move_index, the pair that getMove, updateMoveStatus
		// and addMoveRecord look rows up by; the second pairs game_id with move_id.
		getDatabase().addUniqueIndexToColumn("game_id", "move_index", getTableName(), true);
		getDatabase().addUniqueIndexToColumn("game_id", "move_id", getTableName(), false);
	}
	
	protected Cursor queryMovesByGame(long gameId) {
		// Returns every row whose game_id matches; no ordering is requested here.
		Cursor cursor = getDatabase().getRowByKey("moves", DatabaseColumns.MOVE_COLUMNS, "game_id", gameId);
		return cursor;
	}
	
	protected Cursor queryMoveByGameAndIndex(long gameId, int moveIndex) {
		StringBuilder query = new StringBuilder();
		query.append(getDatabase().buildSelectQuery(getTableName(), getColumns()));
		query.append( " WHERE " ).append( "game_id" ).append( "=?" );
    	query.append(" AND ").append( "move_index" ).append( "=?" );
		
		// Both values are bound as strings to the two "?" placeholders in the order they appear in
		// the query.
		String[] params = new String[2];
        params[0] = gameId + "";
        params[1] = moveIndex + "";

		Cursor cursor = getDatabase().getCursor(query.toString(), params);
		return cursor;
	}
	
	public List<WFMove> getMovesForGame(long gameId) {
		Cursor cursor = queryMovesByGame(gameId);
		List<WFMove> moves;
		// An empty result gives an empty list, never null, so callers can iterate without a check.
		if (!cursor.moveToFirst()) {
			cursor.close();
			moves = new ArrayList<WFMove>();
			return moves;
		}
		
		moves = readList(cursor);
		cursor.close();
		return moves;
	}

	public WFMove getMove(long gameId, int moveIndex) {
		Cursor cursor = queryMoveByGameAndIndex(gameId, moveIndex);
		WFMove move;
		// No row for this game and index gives null rather than an exception.
		if (!cursor.moveToFirst()) {
			cursor.close();
			move = null;
			return move;
		}

		move = fromCursor(cursor);
		cursor.close();
		return move;
	}
	
	public boolean hasMoves(long gameId) {
		StringBuilder query = new StringBuilder();
		// COUNT(move_index) counts rows whose move_index is not null; any count above zero means
		// the game has moves.
		query.append("SELECT COUNT(").append("move_index").append(") AS c FROM ");
		query.append("moves").append(" WHERE ").append("game_id");
		// gameId is a long appended straight into the SQL, so it needs no quoting or binding.
		query.append(" = ").append(gameId);
		
		Cursor cursor = getDatabase().getCursor(query.toString(), null);
		
		int count;
		if (!cursor.moveToFirst()) {
			cursor.close();
			count = 0;
		} else {
			count = getIntColumn(cursor, "c");
			cursor.close();
		}
		
		if (count > 0)
			return true;
		
		return false;
	}
	
	public WFMove getLatestMove(long gameId) {
		WFMove move;

		// This guard is needed because MAX over no rows still returns one row holding NULL, which
		// moveToFirst would accept.
		if (!hasMoves(gameId)) {
			move = null;
			return move;
		}
		
		StringBuilder query = new StringBuilder();
		query.append("SELECT MAX(").append("move_index").append(") AS maxMoveIndex FROM ").append("moves");
		query.append(" WHERE ").append("game_id").append(" = ").append(gameId);
		
		Cursor cursor = getDatabase().getCursor(query.toString(), null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			move = null;
			return move;
		}
		
		// Example: a game with moves at indexes 0, 1 and 2 yields maxMoveIndex 2, and getMove then
		// loads that row with a second query.
		int maxMoveIndex = getIntColumn(cursor, "maxMoveIndex");		
		cursor.close();

		move = getMove(gameId, maxMoveIndex);
		
		return move;
	}
	
	public WFMove getLastMoveByUser(long userId) {
		WFMove move;

		StringBuilder query = new StringBuilder();
		// The inner SELECT finds this user's newest createdAt, the outer one selects moves stamped
		// with that time, and only the first row is read.
		query.append("SELECT * FROM ").append("moves").append(" WHERE ").append("createdAt");
		query.append(" = (").append("SELECT MAX(").append("createdAt").append(") FROM ").append("moves");
		query.append(" WHERE ").append("user_id").append(" = ").append(userId).append(")");
		
		Cursor cursor = getDatabase().getCursor(query.toString(), null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			move = null;
			return move;
		}
		
		move = fromCursor(cursor);
		cursor.close();
		
		return move;
	}
	
	// A move_id of -1 marks a move not yet stored on the server.
	public boolean hasPendingMove(long gameId) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT COUNT(").append("move_id").append(") AS c FROM ").append("moves");
		query.append(" WHERE ").append("game_id").append(" = ").append(gameId);
		query.append(" AND ").append("move_id").append(" = -1");
		
		Cursor cursor = getDatabase().getCursor(query.toString(), null);
		
		int count;
		if (!cursor.moveToFirst()) {
			cursor.close();
			count = 0;
		} else {
			count = getIntColumn(cursor, "c");
			cursor.close();
		}
		
		return count > 0;
	}
	
	public WFMove getMoveById(long gameId) {
		WFMove move;
		
		// Checked first because MIN over no rows would return a single NULL row instead of an
		// empty cursor.
		if (!hasPendingMove(gameId)) {
			move = null;
			return move;
		}
		
		StringBuilder query = new StringBuilder();
		query.append("SELECT MIN(").append("move_index").append(") AS minMoveIndex FROM ").append("moves");
		query.append(" WHERE ").append("game_id").append(" = ").append(gameId);
		query.append(" AND ").append("move_id").append(" = -1");
		
		Cursor cursor = getDatabase().getCursor(query.toString(), null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			move = null;
			return move;
		}
		
		// Example: pending moves at indexes 3 and 4 give minMoveIndex 3, so the earliest pending
		// move is returned.
		int minMoveIndex = getIntColumn(cursor, "minMoveIndex");
		cursor.close();
		
		move = getMove(gameId, minMoveIndex);
		
		return move;
	}
	
	/**
	 * Deletes every move of the game whose move_index is at or above startingIndex; for example, 5
	 * removes indexes 5, 6 and onward while keeping 0 to 4.
	 */
	public void updateMoveStatus(long gameId, int startingIndex) {
		StringBuilder query = new StringBuilder();
		query.append("DELETE FROM ").append("moves").append(" WHERE ").append("game_id");
		query.append(" = ?");
		query.append(" AND ").append("move_index").append(" >= ?");
		
		String[] params = new String[2];
        params[0] = gameId + "";
        params[1] = startingIndex + "";
        
        getDatabase().executeSqlStatement(query.toString(), params);
	}
	
	/**
	 * Sets move_id and createdAt on the row found by game id and move index; if no row matches,
	 * the UPDATE changes nothing. Writing a real id in place of -1 makes the move no longer count
	 * as pending.
	 */
	public void addMoveRecord(long gameId, int moveIndex, long moveId, Date createdAt) {
		StringBuilder query = new StringBuilder();
		query.append("UPDATE ").append(getTableName()).append(" SET ").append("move_id");
		query.append(" = ?, ").append("createdAt").append(" = ?");
        query.append(" WHERE ").append("game_id").append(" = ?").append(" AND ").append("move_index").append(" = ?");
		
		String[] params = new String[4];
        params[0] = moveId + "";
        // createdAt goes through formatDate so it matches how toContentValues stores dates.
        params[1] = formatDate(createdAt);
        params[2] = gameId + "";
        params[3] = moveIndex + "";
        
        getDatabase().executeSqlStatement(query.toString(), params);
	}
}
