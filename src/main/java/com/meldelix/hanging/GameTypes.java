package com.meldelix.hanging;

/**
 * Apart from the key, these are mutable statics that start at 0, and any code may reassign them.
 */
public class GameTypes {
	
	/** Key for game type: Value */
	public static String createGameTypeKey = "create_game_type";

	public static int autoMatchPlayType;
	public static int autoMatchLetItPlayType;
	public static int fastGameType;
	public static int createGameType;
	public static int selectUserType;

}
