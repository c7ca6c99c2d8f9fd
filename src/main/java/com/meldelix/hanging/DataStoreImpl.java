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
import com.meldelix.wfframework.temporary_crashlytics_utils.UserDateUtilsBugInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Storage facade that passes each call to a manager from GameManager. Calls that name no user act
 * on the user whose id is stored under "CurrentUserId", and do nothing when none is found.
 * Background transactions run one at a time on a single worker thread.
 */
public class DataStoreImpl implements DataStore {

	private static final String TAG = DataStoreImpl.class.getSimpleName();

	/**
	 * Stays null until initialize(). Calling runInBackgroundTransaction before that throws a
	 * NullPointerException. After closeDatabase() the executor rejects new submissions.
	 */
	private ExecutorService executor = null;

	/**
	 * Holds the application context rather than the caller's, so the store does not keep an
	 * activity alive.
	 */
	protected Context context;
	private String databaseName;

	/**
	 * Returns the shared instance for databaseName. databaseName is only set in initialize(), so
	 * it is null before that.
	 */
	protected DatabaseManager createDatabase() {
		return DatabaseManager.getInstance(databaseName);
	}

	protected ProgressReporter createDatabaseHelper(String pPath) {
		return new ProgressReporter(pPath);
	}

	@Override
	public void initialize(Context pContext,
			String pPath,
			String pAssetKey,
            int pVersionNum) {

		// databaseName and the executor are set before the table managers exist, so nothing can
		// run against a store that is only half set up.
		context = pContext.getApplicationContext();

		databaseName = pPath;
		executor = Executors.newSingleThreadExecutor();

        final DatabaseManager databaseManager =
                DatabaseManager.initialize(pPath, pContext.getApplicationContext(), pAssetKey, pVersionNum,
                        createDatabaseHelper(pPath));

		// Table managers get the path before open() is called on the database manager. Keep this
		// order.
		initializeTables(pContext.getApplicationContext(), pPath);
		databaseManager.open();
	}

	/**
	 * The same seven managers appear in resetTables, closeDatabase and upgradeTables. A manager
	 * added here must be added to all four.
	 */
	protected void initializeTables(final Context pContext, final String pPath) {
        GameManager.getGameManager().initialize(pContext, pPath);
        GameManager.getNotificationManager().initialize(pContext, pPath);
        GameManager.getInboxManager().initialize(pContext, pPath);
        GameManager.getMatchManager().initialize(pContext, pPath);
        GameManager.getLeaderboardManager().initialize(pContext, pPath);
        GameManager.getFriendManager().initialize(pContext, pPath);
		GameManager.getContactManager().initialize(pContext, pPath);
	}

	@Override
	public boolean saveUser(final WFUser pUser, boolean pSetAsCurrent) {
        // This runs before the try block. It therefore happens even when the insert fails, and its
        // own exceptions are not caught. A null pUser throws here.
        UserDateUtilsBugInfo.saveIntoSharedPreferences(pUser.getUserId(), pUser, false);
		boolean result = false;
		try {
            GameManager.getGameManager().insert(pUser);

			// The current-user id changes only after the insert returned. If the insert fails, the
			// previous current user stays set.
			if (pSetAsCurrent) {
                ServiceLocator.getAccountService().putLong("CurrentUserId", pUser.getUserId());
			}
			result = true;
		} catch (Exception e) {
			Logger.warn(TAG, "Could not create user", e);
		}

		return result;
	}

    @Override
    public void saveUserExtendedData(long pLastSyncGameDate,
                                     long pLastSyncChatMessageId,
                                     long pLastSyncMoveId,
                                     Map<String, String> pCustomData,
                                     Map<String, String> pExtendedUserData) {

        WFUser currentUser = this.getCurrentUser();
        if (currentUser != null) {
            GameManager.getGameManager().updateExtendedData(
                    currentUser.getUserId(),
                    pLastSyncGameDate,
                    pLastSyncChatMessageId,
                    pLastSyncMoveId,
                    pCustomData,
                    pExtendedUserData);
        }
    }

    @Override
    public void saveInventoryItems(List<WFInventoryItem> pInventoryItems) {
        WFUser currentUser = this.getCurrentUser();
        // Does nothing for a null list or when no current user is stored.
        if (currentUser != null && pInventoryItems != null)
        {
            GameManager.getLeaderboardManager().saveInventoryItems(pInventoryItems);
        }
    }

	@Override
	public void saveUserTimestamps(Date pLastSignedEulaDate, long pLastSyncGameDate, long pLastSyncMoveId) {
		WFUser currentUser = this.getCurrentUser();
		if (currentUser != null) {
            GameManager.getGameManager().updateTimestamps(
                    currentUser.getUserId(), pLastSignedEulaDate,
                    pLastSyncGameDate,
                    pLastSyncMoveId);
		}
	}

	@Override
	public void resetUserState() {
		WFUser currentUser = this.getCurrentUser();
		if (currentUser != null) {
            GameManager.getGameManager().resetState(currentUser.getUserId());
		}
	}

	@Override
	public void saveUserEulaDate(Date pEulaDate) {
		WFUser currentUser = this.getCurrentUser();
		if (currentUser != null) {
            GameManager.getGameManager().updateEulaDate(
                    currentUser.getUserId(), pEulaDate);
		}
	}

	@Override
	public void updateUserCustomData(long pUserId, Map<String, String> pCustomData) {
        GameManager.getGameManager().updateCustomData(pUserId, pCustomData);
	}

    @Override
    public void saveUserSocialData(String pFacebookId, String pFacebookName, String pFacebookFriends) {
        WFUser currentUser = this.getCurrentUser();
        if (currentUser != null) {
            GameManager.getGameManager().updateUserInfo(
                    currentUser.getUserId(),
                    pFacebookId,
                    pFacebookName,
                    pFacebookFriends);
        }
    }

    @Override
	public void updateUserName(long pUserId, String pPersonalName) {
        GameManager.getGameManager().updateUserInfo(pUserId, pPersonalName, null, null);
	}

	@Override
	public void updateUserDetails(long pUserId, String pName, String pFacebookId, String pFacebookName) {
        GameManager.getGameManager().updateUserDetails(pUserId, pName, pFacebookId, pFacebookName);
	}

	@Override
	public void markChatMessagesReadForUser(long pSenderId) {
        GameManager.getNotificationManager().markMessagesReadForUser(pSenderId);
	}

	@Override
	public WFUser getUserByName(String lookup) {
        return GameManager.getGameManager().getUserByName(lookup);
	}

    @Override
    public int countUsers() {
        return GameManager.getGameManager().countUsers();
    }

    @Override
    public int countActiveUsers() {
        return GameManager.getGameManager().countActiveUsers();
    }

	@Override
	public WFUser getUser(long pUserId) {
        return GameManager.getGameManager().getById(pUserId);
	}

	@Override
	public WFUser getUserByKey(long pUserPrimaryKey) {
        return GameManager.getGameManager().getUserByPrimaryKey(pUserPrimaryKey);
	}

	@Override
	public List<WFUser> getAllUsers() {
        return GameManager.getGameManager().getAll();
	}

	@Override
	public void setGameOpponentName(long pGameId, String pOpponentName) {
        GameManager.getInboxManager().setOpponentName(pGameId, pOpponentName);
	}

	@Override
	public void saveGameState(long pGameId, long pWaitingPlayerId, WFGameDisplayState pGameDisplayState, Date pUpdateAt,
			long pSeenBy, String pDisplayString, String pOpponentName) {
        GameManager.getInboxManager().updateGameState(
                pGameId,
                pWaitingPlayerId,
                pGameDisplayState,
                pUpdateAt,
                pSeenBy,
                pDisplayString,
                pOpponentName);
	}

	@Override
	public void setGameAccepted(long pGameId, boolean pAccepted) {
        GameManager.getInboxManager().setAccepted(pGameId, pAccepted);
	}

	@Override
	public void setGameData(long pGameId, String pGameData) {
        GameManager.getInboxManager().setGameData(pGameId, pGameData);
	}

	@Override
	public boolean hasGames() {
        return GameManager.getInboxManager().hasGames();
	}

	@Override
	public void saveCurrentUser(WFUser pCurrentUser) {
		WFUser currentUser = this.getCurrentUser();
		if (currentUser != null) {
            GameManager.getGameManager().updateUser(
                    currentUser.getUserId(),
                    pCurrentUser);
		}
	}

	@Override
	public WFUser getCurrentUser() {
        // -1 means no current user. Unlike hasCurrentUser, this passes -1 on to getById unchecked.
        long currentUserId =
                ServiceLocator.getAccountService().getLong("CurrentUserId", -1L);

        return GameManager.getGameManager().getById(currentUserId);
	}

    @Override
    public boolean hasCurrentUser() {
        long userId = ServiceLocator.getAccountService().getLong("CurrentUserId", -1L);
        // Both conditions must hold: an id other than the -1 sentinel, and a user row for it.
        return (userId != -1L) && (getUser(userId) != null);
    }

    @Override
    public void logout() {
        // The id is cleared first, so getCurrentUser no longer finds the old user while
        // preferences and tables are being cleared.
        ServiceLocator.getAccountService().putLong("CurrentUserId", -1L);

        WFUserPreferences userPreferences = new WFUserPreferences(context);
        userPreferences.clear();
        // clearAllTables leaves the leaderboard, friend and contact manager tables in place.
        this.clearAllTables();
    }

	@Override
	public boolean saveGameRecord(WFGame pWaitingGame) {
		boolean result = false;

		try {
            GameManager.getInboxManager().insert(pWaitingGame);
			result = true;
		} catch (Exception e) {
			Logger.warn(TAG, "Could not create game", e);
		}

		return result;
	}

	@Override
	public WFGame getGame(long gameId) {
        return GameManager.getInboxManager().getById(gameId);
	}

	@Override
	public List<WFGame> getAllGames() {
        return GameManager.getInboxManager().getAllGames();
	}

	@Override
	public boolean saveMove(WFMove pMove) {
		boolean result = false;

		try {
            GameManager.getMatchManager().insert(pMove);

			result = true;
		} catch (Exception e) {
			Logger.warn(TAG, "Could not create move", e);
		}

		return result;
	}

	@Override
	public List<WFMove> getMovesForGame(long gameId) {
        return GameManager.getMatchManager().getMovesForGame(gameId);
	}

	@Override
	public boolean saveChatMessage(WFChatMessage pChatMessage, boolean pRead) {
		boolean result = false;

		try {
            GameManager.getNotificationManager().insertChatMessage(pChatMessage, pRead);

			result = true;
		} catch (Exception e) {
			Logger.warn(TAG, "Could not create chat message", e);
		}

		return result;
	}

	@Override
	public WFChatMessage getChatMessage(long pChatMessageId) {
        return (WFChatMessage) GameManager.getNotificationManager().getById(pChatMessageId);
	}

	@Override
	public List<WFChatMessage> getChatMessagesForGame(long pGameId) {
        return GameManager.getNotificationManager().getChatMessagesForGame(pGameId);
	}

	@Override
	public void markChatMessageRead(int pChatMessagePrimaryKey) {
        GameManager.getNotificationManager().markRead(pChatMessagePrimaryKey);
	}

	@Override
	public void markChatMessagesRead(List<Integer> pChatMessagePrimaryKeys) {
        GameManager.getNotificationManager().markMessagesRead(pChatMessagePrimaryKeys);
	}

	@Override
	public WFMove getMove(long pMoveId) {
        return GameManager.getMatchManager().getMove(pMoveId);
	}

	@Override
	public WFMove getMoveByIndex(long pGameId, int pMoveIndex) {
        return GameManager.getMatchManager().getMoveByIndex(pGameId, pMoveIndex);
	}

	@Override
	public boolean moveExists(long pMoveId) {
        return GameManager.getMatchManager().moveExists(pMoveId);
	}

	@Override
	public WFMove getMoveById(long pMoveId) {
        return GameManager.getMatchManager().getMoveById(pMoveId);
	}

	@Override
	public void updateMoveStatus(long pMoveId, int pStatus) {
        GameManager.getMatchManager().updateMoveStatus(pMoveId, pStatus);
	}

    @Override
    public List<WFInventoryItem> getAllInventoryItems() {
        return GameManager.getLeaderboardManager().getAll();
    }

    @Override
    public WFInventoryItem getInventoryItem(String key) {
        return GameManager.getLeaderboardManager().getInventoryItem(key);
    }

    @Override
    public void saveGameInventoryItems(List<WFGameInventoryItem> items, long gameId) {
        GameManager.getFriendManager().saveGameInventoryItems(items, gameId);
    }

    @Override
	public void runInTransaction(final Runnable transaction) {
		// Runs synchronously on the calling thread, not on the executor.
		new RunnableTransaction(this, transaction).runInTransaction(createDatabase());
	}

    @Override
    public void runInBackgroundTransaction(Action action) {
        // The message uses the parameter name from the DataStore interface.
        if (action == null) {
            throw new IllegalArgumentException("pDatabaseMultiTransactionCallable cannot be null");
        }

        // The returned Future is dropped. An exception from the action stays inside it and is not
        // rethrown here.
        executor.submit(new TransactionCallable(this, action));
    }

    private void runTransaction(Action action) {
		new TransactionTask(this, action).runInTransaction(createDatabase());
	}

    @Override
	public void clearAllTables() {
        // Moves, games and messages are cleared before the user table. clearGameTables repeats the
        // same first three steps.
        GameManager.getMatchManager().clear();
        GameManager.getInboxManager().clear();
        GameManager.getNotificationManager().clear();
        GameManager.getGameManager().clear();
    }

    /**
     * Clears all game inbox tables (games, messages and moves) - keeps user tables intact.
     */
    @Override
    public void clearGameTables() {
        GameManager.getMatchManager().clear();
        GameManager.getInboxManager().clear();
        GameManager.getNotificationManager().clear();
    }

	@Override
	public WFUserPreferences getUserPreferences() {
		return new WFUserPreferences(context);
	}

	@Override
	public void saveUserIds(List<String> pUserIds, boolean pAppend) {
        GameManager.getGameManager().saveUserIds(pUserIds, pAppend);
	}

	@Override
	public void setGamesViewed(Set<Long> gameIds) {
        GameManager.getInboxManager().setGamesViewed(gameIds);
	}

    @Override
    public void addMoveRecord(long pGameId, int pMoveIndex, long pUserId, Date pDatePlayed) {
        GameManager.getMatchManager().addMoveRecord(pGameId, pMoveIndex, pUserId, pDatePlayed);
    }

	@Override
	public void updateUserFacebookName(long userId, String facebookName) {
		// The name is written only when it differs from the stored one, with null compared safely.
		// When no user is found, it is written anyway.
		WFUser user = GameManager.getAnalyticsTracker().getUserByPrimaryKey(userId);
		if (user != null) {
			if (!ObjectUtils.equalsNullSafe(facebookName, user.getFacebookName())) {

                GameManager.getGameManager().updateFacebookName(userId, facebookName);
			}
		} else {
            GameManager.getGameManager().updateFacebookName(userId, facebookName);

		}
	}

    @Override
    public void resetTables() {
        GameManager.getGameManager().createTable();
        GameManager.getInboxManager().createTable();
        GameManager.getNotificationManager().createTable();
        GameManager.getMatchManager().createTable();
        GameManager.getLeaderboardManager().createTable();
        GameManager.getFriendManager().createTable();
        GameManager.getContactManager().createTable();
    }

    @Override
    public void closeDatabase() {
        GameManager.getGameManager().close();
        GameManager.getInboxManager().close();
        GameManager.getNotificationManager().close();
        GameManager.getMatchManager().close();
        GameManager.getLeaderboardManager().close();
        GameManager.getFriendManager().close();
        GameManager.getContactManager().close();

        // Shut down after the managers close. shutdown() still runs transactions already queued,
        // but rejects new ones.
        executor.shutdown();
    }

    @Override
    public void upgradeTables(int oldVersion, int newVersion) {
        GameManager.getGameManager().upgrade(oldVersion, newVersion);
        GameManager.getInboxManager().upgrade(oldVersion, newVersion);
        GameManager.getNotificationManager().upgrade(oldVersion, newVersion);
        GameManager.getMatchManager().upgrade(oldVersion, newVersion);
        GameManager.getLeaderboardManager().upgrade(oldVersion, newVersion);
        GameManager.getFriendManager().upgrade(oldVersion, newVersion);
        GameManager.getContactManager().upgrade(oldVersion, newVersion);
    }

	@Override
	public void markGameAsViewed(long pId) {
        GameManager.getInboxManager().setGameViewed(pId, true);
	}

    /**
     * Runs a queued Action inside a transaction on the executor's single thread. This is what
     * serializes background database access.
     */
    private class TransactionCallable implements Callable<Void> {

        final DataStoreImpl store;
        final Action transaction;

        TransactionCallable(DataStoreImpl store, Action transaction) {
            this.store = store;
            this.transaction = transaction;
        }

        @Override
        public Void call() {
            return doTransaction();
        }

        public Void doTransaction() {
            store.runTransaction(transaction);
            // Void requires a return value; null is the only one possible.
            return null;
        }
    }
}
