/*
 * Maps TileRack records to rows of the tile_racks table and back. toContentValues flattens a
 * record into column values and fromCursor rebuilds one from a row; getTileRack reads a row by
 * game id, and save picks update or insert by primary key. The two conversions must agree on every
 * encoding. Ordinals and LifeLine's declaration order are stored rather than names, so reordering
 * TileBonus or LifeLine changes what rows already stored mean. createTable must run before any
 * read or write, and its column names must match COLUMNS.
 */
package com.meldelix.hanging;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * The game database's table of TileRack records, one per game, found by game id. Enum fields
 * are kept as ordinals (-1 for none), arrays as "~"-joined text, and the life line counts as the
 * count of each LifeLine in ordinal order.
 */
public class TileRackTable extends BaseDao<TileRack> {

    private static final String TABLE = "tile_racks";

    /**
     * Every name read in fromCursor, pk included, must appear here, since getTileRack passes this
     * array as the columns to fetch.
     */
    private static final String[] COLUMNS = new String[] {
            "pk", "game_id", "round", "tile_tray", "tile_rack", "bonus_index", "bonus",
            "guess_round", "guesses", "life_line", "tile_labels", "scores", "line_counts",
            "completed"
    };

    @Override
    protected String getTableName() {
        return TABLE;
    }

    @Override
    protected String[] getColumns() {
        return COLUMNS;
    }

    @Override
    protected String getPrimaryKeyColumn() {
        return "pk";
    }

    public void createTable() {
        // The integer arguments are the database helper's column type codes, as in MoveTable.
        getDatabase().createTable(TABLE);
        // game_id is the only column added with true, and it is the column getTileRack looks rows
        // up by.
        getDatabase().addColumn("game_id", TABLE, 7, true);
        getDatabase().addColumn("round", TABLE, 1, false);
        getDatabase().addColumn("tile_tray", TABLE, 5, false);
        getDatabase().addColumn("tile_rack", TABLE, 5, false);
        getDatabase().addColumn("bonus_index", TABLE, 1, false);
        getDatabase().addColumn("bonus", TABLE, 1, false);
        getDatabase().addColumn("guess_round", TABLE, 1, false);
        getDatabase().addColumn("guesses", TABLE, 5, false);
        getDatabase().addColumn("life_line", TABLE, 1, false);
        getDatabase().addColumn("tile_labels", TABLE, 5, false);
        getDatabase().addColumn("scores", TABLE, 5, false);
        getDatabase().addColumn("line_counts", TABLE, 5, false);
        getDatabase().addColumn("completed", TABLE, 1, false);
    }

    @Override
    protected ContentValues toContentValues(TileRack rack) {
        final ContentValues values = new ContentValues();
        values.put("game_id", rack.getGameId());
        values.put("round", rack.getRound());
        values.put("tile_tray", joinInts(rack.getTileTray()));
        values.put("tile_rack", joinInts(rack.getTileRack()));
        values.put("bonus_index", rack.getBonusIndex());
        // A null bonus is written as -1, which fromCursor turns back into null; any other bonus is
        // its TileBonus ordinal, so the third constant is stored as 2.
        values.put("bonus", rack.getBonus() == null ? -1 : rack.getBonus().ordinal());
        values.put("guess_round", rack.getGuessRound());
        values.put("guesses", joinStrings(rack.getGuesses()));
        values.put("life_line", rack.getLine() == null ? -1 : rack.getLine().ordinal());
        values.put("tile_labels", joinStrings(rack.getTileLabels()));
        values.put("scores", joinInts(rack.getScores()));
        // One slot is written for each LifeLine constant in declaration order, so fromCursor can
        // pair slot i with lines[i]; with three constants the text holds three numbers.
        final LifeLine[] lines = LifeLine.values();
        final int[] counts = new int[lines.length];
        for (int i = 0; i < lines.length; i++) {
            counts[i] = rack.getLineCount(lines[i]);
        }
        values.put("line_counts", joinInts(counts));
        // Stored as 1 or 0 and read back through getBooleanColumn.
        values.put("completed", rack.isCompleted() ? 1 : 0);
        return values;
    }

    @Override
    protected TileRack fromCursor(Cursor c) {
        final int bonus = getIntColumn(c, "bonus");
        final int line = getIntColumn(c, "life_line");
        final int[] counts = getIntArrayColumn(c, "line_counts");
        final LifeLine[] lines = LifeLine.values();
        final Map<LifeLine, Integer> lineCounts = new HashMap<LifeLine, Integer>();
        // Stopping at the shorter of the two arrays keeps a stored list whose length differs from
        // LifeLine.values() from indexing past either end; a line without a slot gets no map
        // entry.
        for (int i = 0; i < counts.length && i < lines.length; i++) {
            lineCounts.put(lines[i], counts[i]);
        }
        // Negative bonus and life_line values become null; a non-negative value indexes values()
        // directly, so it must be below that enum's constant count.
        return new TileRack(getIntColumn(c, "pk"), getLongColumn(c, "game_id"),
                getIntColumn(c, "round"), getIntArrayColumn(c, "tile_tray"),
                getIntArrayColumn(c, "tile_rack"), getIntColumn(c, "bonus_index"),
                bonus < 0 ? null : TileBonus.values()[bonus], getIntColumn(c, "guess_round"),
                getStringArrayColumn(c, "guesses"), line < 0 ? null : LifeLine.values()[line],
                getStringArrayColumn(c, "tile_labels"), getIntArrayColumn(c, "scores"),
                lineCounts, getBooleanColumn(c, "completed"));
    }

    /**
     * The record of this game, or null when there is none.
     */
    public TileRack getTileRack(long gameId) {
        // The cursor is closed whether or not a row was found, and when several rows share the
        // game id only the first is read.
        final Cursor cursor = getDatabase().getRowByKey(TABLE, COLUMNS, "game_id", gameId);
        TileRack rack = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                rack = fromCursor(cursor);
            }
            cursor.close();
        }
        return rack;
    }

    /**
     * Writes the record over its stored row.
     */
    public void updateItem(TileRack rack) {
        // The row is chosen by the record's primary key, not by its game id.
        getDatabase().updateRow(TABLE, rack.getPrimaryKey(), toContentValues(rack));
    }

    /**
     * Updates a record read from the table; a new record (no primary key yet) is inserted.
     */
    public void save(TileRack rack) {
        // A primary key of 0 is taken to mean the record has no row yet, so no stored row may have
        // key 0.
        if (rack.getPrimaryKey() != 0) {
            updateItem(rack);
        } else {
            insert(rack);
        }
    }
}
