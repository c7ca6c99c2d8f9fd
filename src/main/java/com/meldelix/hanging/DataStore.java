package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFGameInventoryItem;
import com.meldelix.wfframework.datamodel.WFInventoryItem;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Local storage for users, games, moves, chat messages and inventory. Methods without a user id
 * act on the current user.
 */
public interface DataStore {

    /**
     * Must be called before any other method. pPath is also used as the database name.
     */
    void open(Context pContext, String pPath, String pAssetKey, int pVersionNum);

    /**
     * Acts on the current user and does nothing when none is set.
     */
    void clearSyncData();

    void setLastEulaDate(Date pEulaDate);

    void setUserContact(String pFacebookId, String pFacebookName, String pFacebookFriends);

    void updateUserCustomData(long pUserId, Map<String, String> pCustomData);

    /**
     * Acts on the current user and does nothing when none is set.
     */
    void saveUserTimestamps(Date pLastSignedEulaDate, long pLastSyncGameDate, long pLastSyncMoveId);

    void saveInventoryItems(List<WFInventoryItem> inventoryItems);

	void saveUserExtendedData(long pXp,
                              long pLevel,
                              long pCoin,
                              Map<String, String> pExtendedData,
                              Map<String, String> pRecentOpponents);

	void updateUserName(long pUserId, String pPersonalName);

    void updateFacebookUser(long pUserId, String pPersonalName, String pFacebookId, String pFacebookName);

    /**
     * Marks every message sent by pSenderId as read, across all games.
     */
    void setCurrentUserId(long pSenderId);

	/* *
	 * User Operations
	 * */

    /**
     * Create a user  with the given attributes
     *
     * @param pUser user data
     *
     * @return true if the creation is successful, false otherwise.
     */
    boolean saveUser(WFUser pUser, boolean pSetAsCurrent);

    WFUser getUser(long pUserId);

    WFUser getUserByKey(long pUserPrimaryKey);

    WFUser getUserByName(String lookup);

    /**
     * Get a list of all users
     *
     * @return List of users
     */
    List<WFUser> getAllUsers();

	/* *
	 * Inbox Operations
	 * */

    /**
     * Get Waiting Game with the given id.
     *
     * @param gameId Game's id.
     * @return WFGame
     */
    WFGame getGame(long gameId);

    /**
     * Get all WaitingGames.
     *
     * @return List of waiting games
     */
    List<WFGame> getGames();

    /**
     * Save the game record for the current user.
     */
    boolean saveGame(WFGame pWaitingGame);

    void postStatus(long pGameId, String pOpponentName);

    void saveGameState(long pId,
                       long pOpponentId,
                       WFGameDisplayState pCurrentDisplayMode,
                       Date pCurrentDisplayModeChangedAt,
                       long pCurrentDisplayModeWasException,
                       String pDisplayString,
                       String pAutomaticInviteData);

    /**
     * Mark a game accepted by the user
     *
     * @param pGameId   unique game id
     * @param pAccepted true to accept the game
     */
    void setGameActive(long pGameId, boolean pAccepted);

    void updateGameData(long pGameId, String pGameData);

    boolean hasMatchmakingGame();

	/* *
	 * Match Operations
	 * */

    /**
     * Create a move
     *
     * @param pMove move data
     *
     * @return true if the creation is successful, false otherwise.
     */
    boolean saveMove(WFMove pMove);

    /**
     * Get the moves record history of a game.
     *
     * @param gameId   unique game Id
     * @return record of a game.
     */
    List<WFMove> getMoves(long gameId);

    WFMove getMove(long pMoveId);

    WFMove findMove(long pGameId, int pMoveIndex);

    void updateMoveStatus(long pMoveId,int pMoveStatus);

    boolean hasGame(long pMoveId);

    /**
     * @param pChatMessage Chat message to save with flag of if message has been read, which affects
     *         its code, not code as param
     *
     * @return true if success, false if database insertion failed
     */
    boolean saveChatMessage(WFChatMessage pChatMessage, boolean pRead);

	/* *
	 * Unread Messages Operations
	 * */

    WFChatMessage findChatMessage(long pChatMessageId);

    WFMove getLocalMove(long pMoveId);

    void updateMoveId(long pGameId, int pMoveIndex, long pUserId, Date pDatePlayed);

    /**
     * Get a list of chat messages for the given gameId. Returned List is sorted by
     * CHAT_MESSAGE_CREATED_AT ascending order.
     *
     * @param pGameId Game's ID.
     *
     * @return List of chat messages
     */
    List<WFChatMessage> getMessagesForGame(long pGameId);

    /**
     * Takes the row's pk, not the chat message id.
     */
    void markChatMessageRead(int pChatMessagePrimaryKey);

    /**
     * Deletes the stored message with this row pk.
     */
    void deleteMessage(int pChatMessagePrimaryKey);

    /**
     * An empty list updates nothing.
     */
    void markMessagesDelivered(List<Integer> pChatMessagePrimaryKeys);

	/**
	 * Utility method to run the transaction in a Callable, which is called by
	 * the single threaded executor. This serializes DB access.
	 *
	 * @param pDatabaseMultiTransactionCallable must not be null
	 */
    void runInBackgroundTransaction(Action pDatabaseMultiTransactionCallable);

    /**
     * Runs synchronously on the caller's thread, unlike runInBackgroundTransaction.
     */
    void runInTransaction(Runnable pRunnable);

    /**
     * Clears the user tables and all game inbox tables.
     */
    void clearDatabase();

    /**
     * Clears all game inbox tables - keeps user tables intact.
     */
    void clearGameTables();

    WFUserPreferences getUserPreferences();

    /**
     * Saves a list of user ids
     *
     * @param pUserId list of user ids
     */
    void setFriends(List<String> pUserId, boolean pAppend);

    void setGamesViewed(Set<Long> gameIds);

    void markGameRead(long pId);

    /**
     * Updates the user's Facebook name
     * @param userId The user's id
     * @param facebookName Facebook name you want to update
     */
    void updateUserFacebookName(long userId, String facebookName);

    /**
     * Creates all data tables.
     */
    void createTables();

    /**
     * Closes the database.
     */
    void closeTables();

    void upgradeTables(int oldVersion, int newVersion);

    /**
     * Updates the stored row of the current user with pCurrentUser's data. Does nothing when no
     * current user is set.
     */
    void saveCurrentUser(final WFUser pCurrentUser);

    WFUser getCurrentUser();

    /**
     * True only when a current-user id is stored and a user row exists for it.
     */
    boolean isSignedIn();

    /**
     * Clears the current-user id and the user preferences, then calls clearDatabase.
     */
    void logout();

    int getUserCount();

    int getFriendCount();

    /*
     * Inventory Item operations
     */

    /**
     * Returns all inventory items in the database
     *
     * @return a list of all inventory items
     */
    List<WFInventoryItem> getInventoryItems();

    WFInventoryItem getInventoryItem(String key);

    /**
     * Save game-specific inventory items for use with a game
     *
     * @param inventoryItems Inventory items to save
     * @param gameId id of the game
     */
    void saveGameInventory(List<WFGameInventoryItem> inventoryItems, long gameId);

}
