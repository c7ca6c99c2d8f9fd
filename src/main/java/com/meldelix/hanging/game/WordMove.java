package com.meldelix.hanging.game;

import android.database.Cursor;

import com.meldelix.gwf.AlphaNumericParser;
import com.meldelix.gwf.DatabaseConstants;
import com.meldelix.gwf.DatabaseHelper;
import com.meldelix.gwf.DatabaseMember;
import com.meldelix.gwf.DateTimeHelper;
import com.meldelix.gwf.XmlConstants;
import com.meldelix.hanging.Constants;

import java.util.HashMap;

/**
 * A move made by a player in a word game. It can be built from server XML,
 * serialized back to XML, and stored in and loaded from the "Move" table
 * of the database.
 */
public class WordMove implements Constants, XmlConstants, DatabaseConstants {
		
	private static String LOG_TAG = "wwf_wordmove";

	public String mText;
	public long mServerId;		// The ID of this move on the server - or - the id of the server move this move is representing
	public int mPrimaryKey;		// The primary key if this move has been saved to the database
	public int mGamePrimaryKey;	// The primary key of the game to which this move belongs
	public int mGameId;			// The ID used to query the server for the game from which this move was created
	public int mUserId;			// The user id of the player who made the move
	public int mMoveIndex;		// The index of this move
	public int mBoardChecksum;	// Checksum of the board state
	public long mCreatedAt;		// The date at which the move was created

	/**
	 * x1 also carries the meta-move code: setMetaMove writes it and every is...Move check reads
	 * it, so a meta move has no real start column.
	 */
	public int x1, y1, x2, y2, mPromoted;
	public boolean mIsVertical, mIsHorizontal;
	
	// Constructor
	public WordMove() { init(); };
	/**
	 * Keeps mText non-null, so toXml and toString print an empty text rather than "null".
	 */
	public void init() {
		mText = "";
	}
	
	/**
	 * Builds a move from its start and end cells and its text; mPromoted, ids and keys stay at
	 * zero until set.
	 */
	public WordMove(int cx1, int cy1, int cx2, int cy2, String sText, int iGameId) {
		init();
		
		x1 = cx1;
		y1 = cy1;
		x2 = cx2;
		y2 = cy2;
		mText = sText;				
		mGameId = iGameId;
	}
	
	// Converts this move to a move that can be stored in the database
	public void convertWordMoveToMove() {
		if (isMetaMove() == true) {
			
		}
	}

	// Converts a move retrieved from the database into a move of this type
	public void convertMoveToWordMove() {
		return;
	}

	/**
	 * Build the xml to represent this move
	 * @return String containing the xml representation of the move
	 */
	public String toXml() {
		StringBuilder xml = new StringBuilder();

		// The tag set differs from what parser() reads: primary_key is written but never parsed,
		// while id, user_id and created_at are parsed but never written, so an XML round trip
		// drops them.
		xml.append("<move>");
		xml.append("   <from_x>").append(x1).append("</from_x>");
		xml.append("   <from_y>").append(y1).append("</from_y>");
		xml.append("   <to_x>").append(x2).append("</to_x>");
		xml.append("   <to_y>").append(y2).append("</to_y>");
		xml.append("   <promoted>").append(mPromoted).append("</promoted>");
		xml.append("   <text>").append(mText).append("</text>");
		xml.append("   <game_id>").append(mGameId).append("</game_id>");
		xml.append("   <primary_key>").append(mPrimaryKey).append("</primary_key>");
		xml.append("   <board_checksum>").append(mBoardChecksum).append("</board_checksum>");
		xml.append("   <move_index>").append(mMoveIndex).append("</move_index>");
		xml.append("</move>");

		return xml.toString();		
	}
	
	/** Sets data in our WordMove object from a parsed element and its content. */
	public void parser(String qName, String value) {
		// Unrecognized element names fall through and leave the move unchanged. Only "id" uses
		// Long.parseLong, which throws NumberFormatException on empty or non-numeric text.
		if ("from_x".equals(qName)) x1 = AlphaNumericParser.parseInt(value);
		else if ("from_y".equals(qName)) y1 = AlphaNumericParser.parseInt(value);
		else if ("to_x".equals(qName)) x2 = AlphaNumericParser.parseInt(value);
		else if ("to_y".equals(qName)) y2 = AlphaNumericParser.parseInt(value);
		else if ("promoted".equals(qName)) mPromoted = AlphaNumericParser.parseInt(value);
		else if ("game_id".equals(qName)) mGameId = AlphaNumericParser.parseInt(value);	
		else if ("id".equals(qName)) mServerId = Long.parseLong(value);
		else if ("created_at".equals(qName)) mCreatedAt = DateTimeHelper.getDateFromRailsString(value);
		else if ("user_id".equals(qName)) mUserId = AlphaNumericParser.parseInt(value);
		else if ("board_checksum".equals(qName)) mBoardChecksum = AlphaNumericParser.parseInt(value);
		else if ("move_index".equals(qName)) mMoveIndex = AlphaNumericParser.parseInt(value);
		else if ("text".equals(qName)) mText = value;
		
		return;																
	}
	
	/** Called when the entire document has been parsed. */
	public void parseComplete() {
		
		// Now, try to convert this move to a word move
		convertMoveToWordMove();
		
		return;
	}
	

	/* DB Functions 
	 * ---------------------------------------------------------------------------------------- */	
	@SuppressWarnings("boxing")
	public boolean loadFromDatabaseRow(Cursor row) {
		
		// Column names here must match the keys of createDatabaseMembersWithInstance, and the
		// cursor must already be positioned on a record. Always returns true; a bad value surfaces
		// as an exception instead.
		int databaseRowIndex;
		
		// Get the member data from the database row
		databaseRowIndex = row.getColumnIndex("x1");
		x1 = row.getInt(databaseRowIndex);
		databaseRowIndex = row.getColumnIndex("y1");
		y1 = row.getInt(databaseRowIndex);
		databaseRowIndex = row.getColumnIndex("x2");
		x2 = row.getInt(databaseRowIndex);
		databaseRowIndex = row.getColumnIndex("y2");
		y2 = row.getInt(databaseRowIndex);
		databaseRowIndex = row.getColumnIndex("promoted");
		mPromoted = row.getInt(databaseRowIndex);
		
		databaseRowIndex = row.getColumnIndex("gamePrimaryKey");
		mGamePrimaryKey = row.getInt(databaseRowIndex);

		databaseRowIndex = row.getColumnIndex("gameID");
		mGameId = row.getInt(databaseRowIndex);
		
		String temp;
		databaseRowIndex = row.getColumnIndex("serverID");
		temp = row.getString(databaseRowIndex);
		// serverID is stored as text, so a null or non-numeric value throws NumberFormatException
		// here; "123456789012" becomes 123456789012.
		mServerId = Long.valueOf(temp);		

		databaseRowIndex = row.getColumnIndex("createdAt2");
		temp = row.getString(databaseRowIndex);
		// createdAt2 is read back the same way, from decimal text holding a long.
		mCreatedAt = Long.valueOf(temp);
		
		databaseRowIndex = row.getColumnIndex("userID");
		mUserId = row.getInt(databaseRowIndex);

		databaseRowIndex = row.getColumnIndex("boardChecksum");
		mBoardChecksum = row.getInt(databaseRowIndex);

		databaseRowIndex = row.getColumnIndex("moveIndex");
		mMoveIndex = row.getInt(databaseRowIndex);
		
		databaseRowIndex = row.getColumnIndex("pk");
		mPrimaryKey = row.getInt(databaseRowIndex);
		
		databaseRowIndex = row.getColumnIndex("text");
		mText = row.getString(databaseRowIndex);
		
		// Now, try to convert this move to a word move
		convertMoveToWordMove();
		
		return true;
	}
	
	@SuppressWarnings("boxing")
	public static HashMap<String, DatabaseMember> createDatabaseMembersWithInstance(WordMove wordMove) {
		// A null argument yields only the schema, with a type code and no value per column; a move
		// yields the same keys filled with its values. Keys must stay identical in both branches
		// and match the names read in loadFromDatabaseRow.
		HashMap<String, DatabaseMember> databaseMembers = new HashMap<String, DatabaseMember>();

		if (wordMove == null) {
			// Schema only: column type codes 1 (numbers) and 5 (strings)
			DatabaseMember databaseMember;  
			
			databaseMember = new DatabaseMember(1, null);
			databaseMember.mIndexedColumn = true; 
			databaseMembers.put("gamePrimaryKey", databaseMember);
			
			databaseMember = new DatabaseMember(1, null);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("x1", databaseMember);

			databaseMember = new DatabaseMember(1, null);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("y1", databaseMember);
			
			databaseMember = new DatabaseMember(1, null);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("x2", databaseMember);
			
			databaseMember = new DatabaseMember(1, null);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("y2", databaseMember);

			databaseMember = new DatabaseMember(1, null);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("promoted", databaseMember);
			
			databaseMember = new DatabaseMember(1, null);
			databaseMember.mIndexedColumn = true; 
			databaseMembers.put("gameID", databaseMember);

			databaseMember = new DatabaseMember(5, null);
			databaseMember.mIndexedColumn = true; 
			databaseMembers.put("serverID", databaseMember);
			
			databaseMember = new DatabaseMember(5, null);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("createdAt2", databaseMember);

			databaseMember = new DatabaseMember(1, null);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("userID", databaseMember);
			
			databaseMember = new DatabaseMember(1, null);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("boardChecksum", databaseMember);

			databaseMember = new DatabaseMember(1, null);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("moveIndex", databaseMember);
			
			databaseMember = new DatabaseMember(5, null);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("text", databaseMember);
		}
		else {
			DatabaseMember databaseMember;  
			
			databaseMember = new DatabaseMember(wordMove.mGamePrimaryKey);
			databaseMember.mIndexedColumn = true; 
			databaseMembers.put("gamePrimaryKey", databaseMember);

			databaseMember = new DatabaseMember(wordMove.x1);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("x1", databaseMember);
			
			databaseMember = new DatabaseMember(wordMove.y1);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("y1", databaseMember);

			databaseMember = new DatabaseMember(wordMove.x2);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("x2", databaseMember);
			
			databaseMember = new DatabaseMember(wordMove.y2);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("y2", databaseMember);

			databaseMember = new DatabaseMember(wordMove.mPromoted);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("promoted", databaseMember);
			
			databaseMember = new DatabaseMember(wordMove.mGameId);
			databaseMember.mIndexedColumn = true; 
			databaseMembers.put("gameID", databaseMember);		

			// The server id and creation time go in as decimal strings to match their string type
			// code 5; for example 42 becomes "42".
			databaseMember = new DatabaseMember(Long.toString(wordMove.mServerId));
			databaseMember.mIndexedColumn = true; 
			databaseMembers.put("serverID", databaseMember);

			databaseMember = new DatabaseMember(Long.toString(wordMove.mCreatedAt));
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("createdAt2", databaseMember);
			
			databaseMember = new DatabaseMember(wordMove.mUserId);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("userID", databaseMember);
						
			databaseMember = new DatabaseMember(wordMove.mBoardChecksum);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("boardChecksum", databaseMember);
			
			databaseMember = new DatabaseMember(wordMove.mMoveIndex);
			databaseMember.mIndexedColumn = false; 
			databaseMembers.put("moveIndex", databaseMember);
			
			databaseMember = new DatabaseMember(wordMove.mText);
			databaseMember.mIndexedColumn = true; 
			databaseMembers.put("text", databaseMember);
		}
				
		return databaseMembers;
	}
	
	/** Saves this move to the database. */
	@SuppressWarnings("boxing")
	public void saveToDatabase() {
		
		// Convert this word move to a move (which can be saved to the database)
		convertWordMoveToMove();
		
		// acquire and release take the same label; keep the two matched if the label changes.
		DatabaseHelper sharedDatabaseHelper = DatabaseHelper.acquire("WordMove - saveToDatabase");
		// The returned key replaces mPrimaryKey, which later saves and removeFromDatabase pass
		// back to address the same row.
		mPrimaryKey = sharedDatabaseHelper.insertOrUpdateInstanceOfClass("Move", mPrimaryKey, createDatabaseMembersWithInstance(this));
		DatabaseHelper.release("WordMove - saveToDatabase");
	}
	

	/** Removes this move from the database. */
	public void removeFromDatabase() {
		
		DatabaseHelper sharedDatabaseHelper = DatabaseHelper.acquire("WordMove - removeFromDatabase");
		// Uses mPrimaryKey as set by saveToDatabase or loadFromDatabaseRow; a move never saved or
		// loaded still holds 0.
		sharedDatabaseHelper.removeInstanceOfClass("Move", mPrimaryKey);
		DatabaseHelper.release("WordMove - removeFromDatabase");
	}
	

	/** Returns the HashMap (string to DatabaseMember) schema for this object.*/
	public static HashMap<String, DatabaseMember> buildSchema() {
		// Passing null selects the schema-only branch.
		return createDatabaseMembersWithInstance(null);
	}
	
	
	/* Meta Moves and Move Codes
	 * ---------------------------------------------------------------------------------------- */
	public static final int MetaMoveNone = 0;

	/**
	 * These codes are written into x1 in place of a coordinate; changing a value changes how
	 * stored and received moves are classified.
	 */
	public static final int MetaMoveDeclineInvite = 97;
	public static final int MetaMoveDrawMove = 96;
	public static final int MetaMoveResign = 99;
	public static final int MetaMoveGameOver = 100;
	public static final int MetaMoveCreateWord = 102;
	public static final int MetaMoveSwapTiles = 101;
	public static final int MetaMoveSolveWord = 103;
	
	
	/* Ads
	 * ---------------------------------------------------------------------------------------- */	
	public static final int AMNone 		= 0;
	public static final int AMRentavik 	= 1;
	public static final int AMMobclix 	= 2;
	
	/**
	 * Overwrites only the start column; the other coordinates keep their values.
	 */
	public void setMetaMove(int theMetaMove) { x1 = theMetaMove; }
	public boolean isDeclineInviteMove() { return x1 == MetaMoveDeclineInvite; }
	public boolean isResign() { return x1 == MetaMoveResign; }
	/**
	 * The draw code (96) also counts as game over, so draws pass this check as well as isDrawMove.
	 */
	public boolean isGameOverMove() { return x1 == MetaMoveGameOver || x1 == MetaMoveDrawMove; }
	public boolean isCreateWordMove() { return x1 == MetaMoveCreateWord; }
	public boolean isSolveWordMove() { return x1 == MetaMoveSolveWord; }
	
	public boolean isDrawMove() { return x1 == MetaMoveDrawMove; }
	
	/**
	 * Create-word, solve-word and swap-tile codes are not meta moves here; isDrawMove adds nothing
	 * beyond isGameOverMove.
	 */
	public boolean isMetaMove() { return isResign() || isDeclineInviteMove() || isGameOverMove() || isDrawMove(); }
	
	
	// Prints for debugging
	@Override
	public String toString() {
		// Example: server id 55, game 12, move 3, user 7, coordinates 1, 2, 3, 4 and text CAT give
		// "55 - 12:3 by 7 - (1, 2, 3, 4, CAT) ".
		return new StringBuilder(String.valueOf(mServerId)).append(" - ").append(mGameId).append(":").
			append(mMoveIndex).append(" by ").append(mUserId).append(" - (").append(x1).append(", ").
			append(y1).append(", ").append(x2).append(", ").append(y2).append(", ").append(mText).append(") ").toString();
	}
}
