package com.meldelix.hanging;

/**
 * Apart from the key and the tracker event keys, these are mutable statics that start at 0, and any
 * code may reassign them.
 */
public class GameTypes {
	
	/** Key for game type: Value */
	public static String createGameTypeKey = "create_game_type";

	public static int autoMatchPlayType;
	public static int autoMatchLetItPlayType;
	public static int fastGameType;
	public static int createGameType;
	public static int selectUserType;

	/** Tracker event keys: the screen shown, and the steps of game creation and notifications. */
	public static final int GAME_LIST = 1;
	public static final int GAME_OPENED = 2;
	public static final int typeC = 3;
	public static final int typeD = 4;
	public static final int typeE = 5;
	public static final int creationCategory = 6;
	public static final int creationAction = 7;

}
