/*
 * Holds one move of a game as a value object: coordinates, promotion, text, board checksum and
 * optional custom properties, plus the game, user and index the move belongs to. There are three
 * constructors. One takes a known move id but no primary key. One restores a move together with
 * its primary key. One creates a new local move with id -1 and the current time as its creation
 * time. The x1 field doubles as a meta move code, which the draw, decline, resign and game-over
 * checks compare against the MetaMove constants. The comparator orders moves by game and then by
 * index.
 */
package com.meldelix.wfframework.datamodel;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;

public class WFMove extends WFModelObject {
	private long mMoveId;
	private long mGameId;
	private Date mCreatedAt;
	private long mUserId;
	private int mMoveIndex;
	private int x1;
	private int x2;
	private int y1;
	private int y2;
	private int mPromoted;
	private String mText;
	private int mBoardChecksum;
	private Map<String, String> mCustomProperties;
	
	/**
	 * Leaves the primary key at 0 and the custom properties null.
	 */
	public WFMove(long moveId, long gameId, Date createdAt, long userId,
			int moveIndex, int x1, int x2,
			int y1, int y2, int promoted, String text,
			int boardChecksum) {
		super();
		
		mMoveId = moveId;
		mGameId = gameId;
		mCreatedAt = createdAt;
		mUserId = userId;
		mMoveIndex = moveIndex;
		this.x1 = x1;
		this.x2 = x2;
		this.y1 = y1;
		this.y2 = y2;
		mPromoted = promoted;
		mText = text;
		mBoardChecksum = boardChecksum;
	}
	
	public WFMove(int primaryKey, long moveId, long gameId, Date createdAt, long userId,
			int moveIndex, int x1, int x2,
			int y1, int y2, int promoted, String text,
			int boardChecksum, Map<String, String> customProperties) {
		super(primaryKey);
		
		mMoveId = moveId;
		mGameId = gameId;
		mCreatedAt = createdAt;
		mUserId = userId;
		mMoveIndex = moveIndex;
		this.x1 = x1;
		this.x2 = x2;
		this.y1 = y1;
		this.y2 = y2;
		mPromoted = promoted;
		mText = text;
		mBoardChecksum = boardChecksum;
		mCustomProperties = customProperties;
	}
	
	/**
	 * Creates a move the server does not know yet: id -1 makes isLocal true, and the creation time
	 * comes from the clock at construction.
	 */
	public WFMove(long gameId, long userId,
			int moveIndex, int x1, int x2,
			int y1, int y2, int promoted, String text,
			int boardChecksum, Map<String, String> customProperties) {
		super();
		
		mMoveId = -1;
		mGameId = gameId;
		mCreatedAt = new Date();
		mUserId = userId;
		mMoveIndex = moveIndex;
		this.x1 = x1;
		this.x2 = x2;
		this.y1 = y1;
		this.y2 = y2;
		this.mPromoted = promoted;
		this.mText = text;
		this.mBoardChecksum = boardChecksum;
		mCustomProperties = customProperties;
	}
	
	/**
	 * These values are compared with x1 by isDrawMove, isDeclineInviteMove, isResignMove and
	 * isGameOverMove.
	 */
	public static final int MetaMoveNone           = 0;
	public static final int MetaMoveDrawMove       = 96; 
	public static final int MetaMoveDeclineInvite  = 97; 
	public static final int MetaMoveResign         = 99; 
	public static final int MetaMoveGameOver       = 100; 
	
	/**
	 * Orders moves by game id, using a three-way compare because the difference of two longs
	 * cannot be returned as an int, and then by move index. E.g. (game 5, index 7) sorts after
	 * (game 5, index 2) because 7 - 2 = 5 is positive, and any move of game 4 sorts before both.
	 */
	public static final Comparator<WFMove> GAME_ID_THEN_MOVE_INDEX_ASCENDING_COMPARATOR = new Comparator<WFMove>() {

		@Override
		public int compare(WFMove lhs, WFMove rhs) {
			// Use game id as major sort
			int gameIdCompareResult = lhs.getGameId() < rhs.getGameId() ? -1 : (lhs.getGameId() == rhs.getGameId() ? 0 : 1);
			if (gameIdCompareResult != 0) {
				return gameIdCompareResult;
			}
			
			// Use move index as minor sort
			int moveIndexCompareResult = lhs.getMoveIndex() - rhs.getMoveIndex();
			return moveIndexCompareResult;
		}
	};
	
	public long getMoveId() {
		return mMoveId;
	}
	
	public long getGameId() {
		return mGameId;
	}
	
	public Date getCreatedAt() {
		return mCreatedAt;
	}
	
	public long getUserId() {
		return mUserId;
	}
	
	public int getMoveIndex() {
		return mMoveIndex;
	}

	public int getX1() {
		return x1;
	}

	public int getX2() {
		return x2;
	}

	public int getY1() {
		return y1;
	}

	public int getY2() {
		return y2;
	}

	public int getPromoted() {
		return mPromoted;
	}

	public String getText() {
		return mText;
	}
	
	public int getBoardChecksum() {
		return mBoardChecksum;
	}
	
	public Map<String, String> getCustomProperties() {
		return mCustomProperties;
	}
	
	/**
	 * A move uses its move id as its server id, so isLocal below depends on it.
	 */
	public long getServerId() {
		return mMoveId;
	}
	
	public boolean isDrawMove() {
		return x1 == MetaMoveDrawMove;
	}
	
	public boolean isDeclineInviteMove() {
		return x1 == MetaMoveDeclineInvite;
	}
	
	public boolean isResignMove() {
		return x1 == MetaMoveResign;
	}
	
	public boolean isGameOverMove() {
		return x1 == MetaMoveGameOver;
	}

	/**
	 * True only while the move id is -1, as the constructor for new moves sets it; the other
	 * constructors store whatever id they are given.
	 */
	public boolean isLocal() {
		return getServerId() == -1;
	}
	
	/**
	 * Builds a multi-line dump with one label and value per line; null fields print as null.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("MOVE").append("\n");
		stringBuilder.append("PK = ").append(getPrimaryKey()).append("\n");
		stringBuilder.append("ID = ").append(mMoveId).append("\n");
		stringBuilder.append("Created At = ").append(mCreatedAt).append("\n");
		stringBuilder.append("Index = ").append(mMoveIndex).append("\n");
		stringBuilder.append("User Id = ").append(mUserId).append("\n");
		stringBuilder.append("Game Id = ").append(mGameId).append("\n");
		stringBuilder.append("X1 = ").append(x1).append("\n");
		stringBuilder.append("X2 = ").append(x2).append("\n");
		stringBuilder.append("Y1 = ").append(y1).append("\n");
		stringBuilder.append("Y2 = ").append(y2).append("\n");
		stringBuilder.append("Promoted = ").append(mPromoted).append("\n");
		stringBuilder.append("Text = ").append(mText).append("\n");
		stringBuilder.append("Checksum = ").append(mBoardChecksum).append("\n");
		stringBuilder.append("Custom Properties = ").append(mCustomProperties).append("\n");
		return stringBuilder.toString();
	}
}
