/*
 * Stores chat messages in the chat_messages table and converts between its rows and WFChatMessage
 * objects. The overrides give the inherited BaseDao operations used here and in DataStoreImpl
 * (insert, findById, readList, deleteById, deleteAll) the table name, columns, key column and row
 * conversion. Read state lives in the code column: markRead, markMessagesRead and
 * markMessagesReadForUser set it to 1, and getUnreadCount counts rows where it is 0. Read updates
 * address rows by pk; the bulk operations address them by game_id or user_id.
 */
package com.meldelix.hanging;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFModelObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatMessageTable extends BaseDao {
	/* *
	 * Chat Message Model Operations
	 * */

    @Override
    protected ContentValues toContentValues(WFModelObject pModelObject) {
        // The cast has no check, so any model object other than a WFChatMessage throws
        // ClassCastException.
        return toContentValues((WFChatMessage) pModelObject);
    }

    @Override
    protected WFModelObject fromCursor(Cursor pCursor) {
        return readChatMessage(pCursor);
    }

    /**
     * Adds the same six data columns that toContentValues writes; chat_message_id and game_id are
     * the two added with true, the rest with false.
     */
    public void createTable() {
        getDatabase().createTable("chat_messages");
		getDatabase().addColumn("chat_message_id", "chat_messages", 7, true);
		getDatabase().addColumn("message", "chat_messages", 5, false);
		getDatabase().addColumn("code", "chat_messages", 1, false);
		getDatabase().addColumn("created_at", "chat_messages", 4, false);
		getDatabase().addColumn("user_id", "chat_messages", 7, false);
		getDatabase().addColumn("game_id", "chat_messages", 7, true);
	}

	protected WFChatMessage readChatMessage(Cursor pCursor) {
		// pk is read here and becomes the model id, although toContentValues never writes it.
		int modelId = getIntColumn(pCursor, "pk");
		long chatMessageId = getLongColumn(pCursor, "chat_message_id");
		String message = getStringColumn(pCursor, "message");
		int code = getIntColumn(pCursor, "code");
		Date createdAt = getDateColumn(pCursor, "created_at");
		long userId = getLongColumn(pCursor, "user_id");
		long gameId = getLongColumn(pCursor, "game_id");

        // The constructor's argument order differs from the column order: user id comes before
        // createdAt, and code comes after it.
        return new WFChatMessage(modelId, chatMessageId, message, userId, createdAt, code, gameId);
	}

	protected ContentValues toContentValues(WFChatMessage pChatMessage) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("chat_message_id", Long.valueOf(pChatMessage.getChatMessageId()));
        // Only the message text goes through escapeQuotes, and only the date goes through
        // formatDate; the numeric fields are stored boxed.
        contentValues.put("message", escapeQuotes(pChatMessage.getMessage()));
        contentValues.put("code", Integer.valueOf(pChatMessage.getCode()));
        contentValues.put("created_at", formatDate(pChatMessage.getCreatedAt()));
        contentValues.put("user_id", Long.valueOf(pChatMessage.getUserId()));
        contentValues.put("game_id", Long.valueOf(pChatMessage.getGameId()));

        return contentValues;
	}

	@Override
	protected String getTableName() {
		return "chat_messages";
	}

	@Override
	protected String[] getColumns() {
		return DatabaseColumns.CHAT_MESSAGE_COLUMNS;
	}

	@Override
	protected String getPrimaryKeyColumn() {
		// Names chat_message_id as the key column, whereas markRead and markMessagesRead match
		// rows by pk.
		return "chat_message_id";
	}

	protected Cursor queryByGameId(long pGameId) {
		// Filters on game_id and sorts by created_at ascending, so lists come back oldest first.
		return getDatabase().getRowByKey("chat_messages", DatabaseColumns.CHAT_MESSAGE_COLUMNS,
                "game_id", pGameId, "created_at ASC");
	}

	public void insertChatMessage(WFChatMessage pChatMessage, boolean pRead) {
                // The insert writes the message's own code; with pRead true, a second UPDATE then
                // sets code to 1 on the row with the message's primary key.
                super.insert(pChatMessage);
		if (pRead) {
			markRead(pChatMessage.getPrimaryKey());
		}
	}

	public List<WFChatMessage> getChatMessagesForGame(long pGameId) {
        Cursor cursor = queryByGameId(pGameId);

        List<WFChatMessage> result;

        // An empty result gives a new empty list, never null, and the cursor is closed on both
        // branches.
        if (!cursor.moveToFirst()) {
            cursor.close();
            result = new ArrayList<WFChatMessage>();
        } else {
            result = readList(cursor);
            cursor.close();
        }

        return result;
	}

	/**
	 * Mark all messages from a list of primary keys as read.
	 */
	public void markMessagesRead(List<Integer> messageIdList) {
		// Returns before any SQL is built, so an empty list runs no statement; a null list throws
		// NullPointerException here.
		if (messageIdList.size() == 0) { // nothing to update
			return;
		}

		StringBuilder str = new StringBuilder();
		str.append("UPDATE ").append("chat_messages")
				.append(" SET ").append(
				"code").append(" = 1")
				.append(" WHERE ")
				.append("pk");

		str.append(" IN (");

		// A comma goes before every id but the first, so ids 3, 8 and 12 give UPDATE chat_messages
		// SET code = 1 WHERE pk IN (3,8,12).
		boolean first = true;
		for (Integer i : messageIdList) {
			if (!first) {
				str.append(",");
			}
			str.append(i);
			first = false;
		}
		str.append(")");

		getDatabase().executeSql(str.toString());
	}

	public void markRead(int pChatMessagePrimaryKey) {
		StringBuilder str = new StringBuilder();
		str.append("UPDATE ").append("chat_messages")
				.append(" SET ").append(
				"code").append(" = 1")
				.append(" WHERE ")
				.append("pk")
				.append(" = ").append(pChatMessagePrimaryKey);

		// With pk 42 this runs UPDATE chat_messages SET code = 1 WHERE pk = 42; an unknown pk
		// changes no row.
		getDatabase().executeSql(str.toString());
	}

	public int getUnreadCount(long pGameId) {
		// Only code 0 counts as unread, so rows with 1 or any other code are left out; game 77
		// gives ... WHERE game_id = 77 AND code = 0.
		String query = new StringBuilder()
                .append("SELECT COUNT(")
                .append("chat_message_id")
                .append(") AS ")
                .append("numUnread")
                .append(" FROM ")
                .append("chat_messages")
				.append(" WHERE ")
                .append("game_id")
                .append(" = ")
                .append(pGameId)
				.append(" AND ")
				.append("code")
                .append(" = 0")
                .toString();

        int result;
        Cursor cursor = getDatabase().getCursor(query, (String[]) null);

        // COUNT without GROUP BY yields one row even with no matches, so the count reads 0; the
        // empty-cursor branch also returns 0.
        if (!cursor.moveToFirst()) {
            cursor.close();
            result = 0;
        } else {
            result = getIntColumn(cursor, "numUnread");
            cursor.close();
        }

		return result;
	}

	/**
	 * Matches on user_id alone, so that sender's messages are marked read in every game.
	 */
	public void markMessagesReadForUser(long pSenderId) {
		StringBuilder str = new StringBuilder();
		str.append("UPDATE ").append("chat_messages")
				.append(" SET ").append("code").append(" = 1")
				.append(" WHERE ").append("user_id").append(" = ").append(pSenderId);
		getDatabase().executeSql(str.toString());
	}
}
