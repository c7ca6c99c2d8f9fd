/*
 * Implements DataStore as a facade: most methods fetch one table manager from ServiceLocator2 and
 * make a single call on it, while the current user's id lives in the config store under
 * CurrentUserId, where -1 means none. open must run first: it stores the application context and
 * database name, starts the single-thread executor, initializes the DatabaseManager and the seven
 * table managers, and only then opens the database. Methods that act on the current user look it
 * up on each call and do nothing when there is none. Background transactions queue on the executor
 * and run one at a time, while runInTransaction runs on the caller's thread.
 */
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

public class DataStoreImpl implements DataStore {

	/**
	 * Log tag for the warnings written when an insert fails.
	 */
	private static final String TAG = DataStoreImpl.class.getSimpleName();

	/**
	 * Stays null until initialize(). Calling runInBackgroundTransaction before that throws a
	 * NullPointerException. After closeTables() the executor rejects new submissions.
	 */
	private ExecutorService executor = null;

	/**
	 * Application context stored by open; it stays null until then, and logout and
	 * getUserPreferences build WFUserPreferences from it.
	 */
	protected Context context;
	/**
	 * Set from the path given to open; createDatabase uses it to fetch the DatabaseManager
	 * instance for transactions.
	 */
	private String databaseName;

	protected DatabaseManager createDatabase() {
		return DatabaseManager.getInstance(databaseName);
	}

	protected ProgressReporter createDatabaseHelper(String pPath) {
		return new ProgressReporter(pPath);
	}

	@Override
	public void open(Context pContext,
			String pPath,
			String pAssetKey,
            int pVersionNum) {

		context = pContext.getApplicationContext();

		databaseName = pPath;
		// Each call to open creates a new single-thread executor, and runInBackgroundTransaction
		// submits to it.
		executor = Executors.newSingleThreadExecutor();

        final DatabaseManager databaseManager =
                DatabaseManager.initialize(pPath, pContext.getApplicationContext(), pAssetKey, pVersionNum,
                        createDatabaseHelper(pPath));

		// The managers get the same application context and path, and are initialized before
		// databaseManager.open() runs.
		initializeTables(pContext.getApplicationContext(), pPath);
		databaseManager.open();
	}

	/**
	 * The same seven managers appear in createTables, closeTables and upgradeTables. A manager
	 * added here must be added to all four.
	 */
	protected void initializeTables(final Context pContext, final String pPath) {
        ServiceLocator2.getUserCache().initialize(pContext, pPath);
        ServiceLocator2.getChatMessageTable().initialize(pContext, pPath);
        ServiceLocator2.getGameDao().initialize(pContext, pPath);
        ServiceLocator2.getMoveTable().initialize(pContext, pPath);
        ServiceLocator2.getInventoryDao().initialize(pContext, pPath);
        ServiceLocator2.getGameInventoryDao().initialize(pContext, pPath);
		ServiceLocator2.getLeaderboardEntryTable().initialize(pContext, pPath);
	}

	@Override
	public boolean saveUser(final WFUser pUser, boolean pSetAsCurrent) {
        // This call sits outside the try, so an exception from it reaches the caller instead of
        // becoming false.
        UserDateUtilsBugInfo.saveIntoSharedPreferences(pUser.getUserId(), pUser, false);
		boolean result = false;
		try {
            ServiceLocator2.getUserCache().insert(pUser);

			// CurrentUserId is written only after the insert succeeds, so a failed insert leaves
			// the current user unchanged.
			if (pSetAsCurrent) {
                ServiceLocator.getConfigStore().putLong("CurrentUserId", pUser.getUserId());
			}
			result = true;
		} catch (Exception e) {
			Logger.warn(TAG, "Could not create user", e);
		}

		return result;
	}

    @Override
    public void saveUserExtendedData(long pXp,
                                     long pLevel,
                                     long pCoin,
                                     Map<String, String> pExtendedData,
                                     Map<String, String> pRecentOpponents) {

        // Does nothing when no current user is found; the id sent to updateExtendedData is the
        // stored current user's id.
        WFUser currentUser = this.getCurrentUser();
        if (currentUser != null) {
            ServiceLocator2.getUserCache().updateExtendedData(
                    currentUser.getUserId(),
                    pXp,
                    pLevel,
                    pCoin,
                    pExtendedData,
                    pRecentOpponents);
        }
    }

    @Override
    public void saveInventoryItems(List<WFInventoryItem> pInventoryItems) {
        // Needs both a current user and a non-null list; the items are saved without any user id.
        WFUser currentUser = this.getCurrentUser();
        if (currentUser != null && pInventoryItems != null)
        {
            ServiceLocator2.getInventoryDao().saveInventoryItems(pInventoryItems);
        }
    }

	@Override
	public void saveUserTimestamps(Date pLastSignedEulaDate, long pLastSyncGameDate, long pLastSyncMoveId) {
		WFUser currentUser = this.getCurrentUser();
		if (currentUser != null) {
            ServiceLocator2.getUserCache().updateTimestamps(
                    currentUser.getUserId(), pLastSignedEulaDate,
                    pLastSyncGameDate,
                    pLastSyncMoveId);
		}
	}

	@Override
	public void clearSyncData() {
		WFUser currentUser = this.getCurrentUser();
		if (currentUser != null) {
            ServiceLocator2.getUserCache().resetState(currentUser.getUserId());
		}
	}

	@Override
	public void setLastEulaDate(Date pEulaDate) {
		WFUser currentUser = this.getCurrentUser();
		if (currentUser != null) {
            ServiceLocator2.getUserCache().updateEulaDate(
                    currentUser.getUserId(), pEulaDate);
		}
	}

	@Override
	public void updateUserCustomData(long pUserId, Map<String, String> pCustomData) {
        // Takes an explicit user id, so unlike the current-user methods it runs even when nobody
        // is signed in.
        ServiceLocator2.getUserCache().updateCustomData(pUserId, pCustomData);
	}

    @Override
    public void setUserContact(String pFacebookId, String pFacebookName, String pFacebookFriends) {
        WFUser currentUser = this.getCurrentUser();
        if (currentUser != null) {
            ServiceLocator2.getUserCache().updateUserInfo(
                    currentUser.getUserId(),
                    pFacebookId,
                    pFacebookName,
                    pFacebookFriends);
        }
    }

    @Override
	public void updateUserName(long pUserId, String pPersonalName) {
        // Passes the name as the second updateUserInfo argument and null for the last two, where
        // setUserContact passes the Facebook id, name and friends.
        ServiceLocator2.getUserCache().updateUserInfo(pUserId, pPersonalName, null, null);
	}

	@Override
	public void updateFacebookUser(long pUserId, String pName, String pFacebookId, String pFacebookName) {
        ServiceLocator2.getUserCache().updateUserDetails(pUserId, pName, pFacebookId, pFacebookName);
	}

	@Override
	public void setCurrentUserId(long pSenderId) {
        // Writes nothing to the config store: it sets code to 1 on every chat message whose
        // user_id is pSenderId, across all games.
        ServiceLocator2.getChatMessageTable().markMessagesReadForUser(pSenderId);
	}

	@Override
	public WFUser getUserByName(String lookup) {
        return ServiceLocator2.getUserCache().getUserByName(lookup);
	}

    @Override
    public int getUserCount() {
        return ServiceLocator2.getUserCache().countUsers();
    }

    @Override
    public int getFriendCount() {
        return ServiceLocator2.getUserCache().countActiveUsers();
    }

	@Override
	public WFUser getUser(long pUserId) {
        return ServiceLocator2.getUserCache().findById(pUserId);
	}

	@Override
	public WFUser getUserByKey(long pUserPrimaryKey) {
        // Makes the same findById call as getUser, with the argument passed through unchanged.
        return ServiceLocator2.getUserCache().findById(pUserPrimaryKey);
	}

	@Override
	public List<WFUser> getAllUsers() {
        return ServiceLocator2.getUserCache().findAll();
	}

	@Override
	public void postStatus(long pGameId, String pOpponentName) {
        ServiceLocator2.getGameDao().setOpponentName(pGameId, pOpponentName);
	}

	@Override
	public void saveGameState(long pGameId, long pWaitingPlayerId, WFGameDisplayState pGameDisplayState, Date pUpdateAt,
			long pSeenBy, String pDisplayString, String pOpponentName) {
        // Arguments pass through in interface order; the last one, named pAutomaticInviteData in
        // DataStore, arrives here as pOpponentName.
        ServiceLocator2.getGameDao().updateDisplayState(
                pGameId,
                pWaitingPlayerId,
                pGameDisplayState,
                pUpdateAt,
                pSeenBy,
                pDisplayString,
                pOpponentName);
	}

	@Override
	public void setGameActive(long pGameId, boolean pAccepted) {
        ServiceLocator2.getGameDao().setAccepted(pGameId, pAccepted);
	}

	@Override
	public void updateGameData(long pGameId, String pGameData) {
        ServiceLocator2.getGameDao().setGameData(pGameId, pGameData);
	}

	@Override
	public boolean hasMatchmakingGame() {
        return ServiceLocator2.getGameDao().hasGames();
	}

	@Override
	public void saveCurrentUser(WFUser pCurrentUser) {
		WFUser currentUser = this.getCurrentUser();
		if (currentUser != null) {
            // Writes pCurrentUser's data under the stored current user's id, not under
            // pCurrentUser's own id.
            ServiceLocator2.getUserCache().updateUser(
                    currentUser.getUserId(),
                    pCurrentUser);
		}
	}

	@Override
	public WFUser getCurrentUser() {
        // -1 means no current user. Unlike isSignedIn, this passes -1 on to getById unchecked.
        long currentUserId =
                ServiceLocator.getConfigStore().getLong("CurrentUserId", -1L);

        return ServiceLocator2.getUserCache().findById(currentUserId);
	}

    @Override
    public boolean isSignedIn() {
        long userId = ServiceLocator.getConfigStore().getLong("CurrentUserId", -1L);
        // Both checks must pass: the stored id is not -1, and a user row exists for it, so a
        // deleted user reads as signed out.
        return (userId != -1L) && (getUser(userId) != null);
    }

    @Override
    public void logout() {
        // The id is reset before the tables are cleared, so isSignedIn returns false from here on.
        ServiceLocator.getConfigStore().putLong("CurrentUserId", -1L);

        WFUserPreferences userPreferences = new WFUserPreferences(context);
        userPreferences.clear();
        // clearDatabase leaves the leaderboard, friend and contact manager tables in place.
        this.clearDatabase();
    }

	@Override
	public boolean saveGame(WFGame pWaitingGame) {
		boolean result = false;

		try {
            // Any exception from the insert is logged and turned into false rather than rethrown;
            // saveMove and saveChatMessage follow the same pattern.
            ServiceLocator2.getGameDao().insert(pWaitingGame);
			result = true;
		} catch (Exception e) {
			Logger.warn(TAG, "Could not create game", e);
		}

		return result;
	}

	@Override
	public WFGame getGame(long gameId) {
        return ServiceLocator2.getGameDao().findById(gameId);
	}

	@Override
	public List<WFGame> getGames() {
        return ServiceLocator2.getGameDao().findActiveGames();
	}

	@Override
	public boolean saveMove(WFMove pMove) {
		boolean result = false;

		try {
            ServiceLocator2.getMoveTable().insert(pMove);

			result = true;
		} catch (Exception e) {
			Logger.warn(TAG, "Could not create move", e);
		}

		return result;
	}

	@Override
	public List<WFMove> getMoves(long gameId) {
        return ServiceLocator2.getMoveTable().getMovesForGame(gameId);
	}

	@Override
	public boolean saveChatMessage(WFChatMessage pChatMessage, boolean pRead) {
		boolean result = false;

		try {
            // A failure in the insert or in the markRead that follows it is caught here and
            // reported as false.
            ServiceLocator2.getChatMessageTable().insertChatMessage(pChatMessage, pRead);

			result = true;
		} catch (Exception e) {
			Logger.warn(TAG, "Could not create chat message", e);
		}

		return result;
	}

	@Override
	public WFChatMessage findChatMessage(long pChatMessageId) {
        return (WFChatMessage) ServiceLocator2.getChatMessageTable().findById(pChatMessageId);
	}

	@Override
	public List<WFChatMessage> getMessagesForGame(long pGameId) {
        return ServiceLocator2.getChatMessageTable().getChatMessagesForGame(pGameId);
	}

	@Override
	public void markChatMessageRead(int pChatMessagePrimaryKey) {
        ServiceLocator2.getChatMessageTable().markRead(pChatMessagePrimaryKey);
	}

	@Override
	public void deleteMessage(int pChatMessagePrimaryKey) {
        ServiceLocator2.getChatMessageTable().deleteById(pChatMessagePrimaryKey);
	}

	@Override
	public void markMessagesDelivered(List<Integer> pChatMessagePrimaryKeys) {
        // Delivery is recorded the same way as reading: code becomes 1 for each listed pk, and an
        // empty list runs no SQL.
        ServiceLocator2.getChatMessageTable().markMessagesRead(pChatMessagePrimaryKeys);
	}

	@Override
	public WFMove getMove(long pMoveId) {
        return ServiceLocator2.getMoveTable().getLatestMove(pMoveId);
	}

	@Override
	public WFMove findMove(long pGameId, int pMoveIndex) {
        return ServiceLocator2.getMoveTable().getMove(pGameId, pMoveIndex);
	}

	@Override
	public boolean hasGame(long pMoveId) {
        return ServiceLocator2.getMoveTable().hasPendingMove(pMoveId);
	}

	@Override
	public WFMove getLocalMove(long pMoveId) {
        return ServiceLocator2.getMoveTable().getMoveById(pMoveId);
	}

	@Override
	public void updateMoveStatus(long pMoveId, int pStatus) {
        ServiceLocator2.getMoveTable().updateMoveStatus(pMoveId, pStatus);
	}

    @Override
    public List<WFInventoryItem> getInventoryItems() {
        return ServiceLocator2.getInventoryDao().findAll();
    }

    @Override
    public WFInventoryItem getInventoryItem(String key) {
        return ServiceLocator2.getInventoryDao().getInventoryItem(key);
    }

    @Override
    public void saveGameInventory(List<WFGameInventoryItem> items, long gameId) {
        ServiceLocator2.getGameInventoryDao().saveGameInventoryItems(items, gameId);
    }

    @Override
	public void runInTransaction(final Runnable transaction) {
		// Runs synchronously on the calling thread against the DatabaseManager fetched by database
		// name.
		new RunnableTransaction(this, transaction).runInTransaction(createDatabase());
	}

    @Override
    public void runInBackgroundTransaction(Action action) {
        // The null check runs on the caller's thread, before anything is queued.
        if (action == null) {
            throw new IllegalArgumentException("pDatabaseMultiTransactionCallable cannot be null");
        }

        // The single-thread executor runs submitted actions one at a time in submission order; the
        // returned Future is not kept, so an exception thrown by an action stays in that Future
        // and never reaches this caller.
        executor.submit(new TransactionCallable(this, action));
    }

    private void runTransaction(Action action) {
		// Runs on the executor thread and is reached only through TransactionCallable.
		new TransactionTask(this, action).runInTransaction(createDatabase());
	}

    @Override
	public void clearDatabase() {
        // Clears moves, games, chat messages and users; the inventory, game inventory and
        // leaderboard tables keep their rows.
        ServiceLocator2.getMoveTable().deleteAll();
        ServiceLocator2.getGameDao().deleteAll();
        ServiceLocator2.getChatMessageTable().deleteAll();
        ServiceLocator2.getUserCache().deleteAll();
    }

    /**
     * Clears all game inbox tables (games, messages and moves) - keeps user tables intact.
     */
    @Override
    public void clearGameTables() {
        ServiceLocator2.getMoveTable().deleteAll();
        ServiceLocator2.getGameDao().deleteAll();
        ServiceLocator2.getChatMessageTable().deleteAll();
    }

	@Override
	public WFUserPreferences getUserPreferences() {
		// Returns a new WFUserPreferences over the stored context on every call.
		return new WFUserPreferences(context);
	}

	@Override
	public void setFriends(List<String> pUserIds, boolean pAppend) {
        ServiceLocator2.getUserCache().saveUserIds(pUserIds, pAppend);
	}

	@Override
	public void setGamesViewed(Set<Long> gameIds) {
        ServiceLocator2.getGameDao().setGamesViewed(gameIds);
	}

    @Override
    public void updateMoveId(long pGameId, int pMoveIndex, long pUserId, Date pDatePlayed) {
        ServiceLocator2.getMoveTable().addMoveRecord(pGameId, pMoveIndex, pUserId, pDatePlayed);
    }

	@Override
	public void updateUserFacebookName(long userId, String facebookName) {
		// Skips the write only when the user exists and the stored name already equals
		// facebookName, with nulls compared by Objects.equals; a missing user still gets the
		// update call. For example, a stored null and a new null skip the write, and a stored name
		// with a new null writes.
		WFUser user = ServiceLocator2.getUserCache().findById(userId);
		if (user != null) {
			if (!java.util.Objects.equals(facebookName, user.getFacebookName())) {

                ServiceLocator2.getUserCache().updateFacebookName(userId, facebookName);
			}
		} else {
            ServiceLocator2.getUserCache().updateFacebookName(userId, facebookName);

		}
	}

    @Override
    public void createTables() {
        ServiceLocator2.getUserCache().createTable();
        ServiceLocator2.getGameDao().createTable();
        ServiceLocator2.getChatMessageTable().createTable();
        ServiceLocator2.getMoveTable().createTable();
        ServiceLocator2.getInventoryDao().createTable();
        ServiceLocator2.getGameInventoryDao().createTable();
        ServiceLocator2.getLeaderboardEntryTable().createTable();
    }

    @Override
    public void closeTables() {
        ServiceLocator2.getUserCache().close();
        ServiceLocator2.getGameDao().close();
        ServiceLocator2.getChatMessageTable().close();
        ServiceLocator2.getMoveTable().close();
        ServiceLocator2.getInventoryDao().close();
        ServiceLocator2.getGameInventoryDao().close();
        ServiceLocator2.getLeaderboardEntryTable().close();

        // shutdown does not wait; actions already queued still run after the managers above are
        // closed.
        executor.shutdown();
    }

    @Override
    public void upgradeTables(int oldVersion, int newVersion) {
        ServiceLocator2.getUserCache().upgrade(oldVersion, newVersion);
        ServiceLocator2.getGameDao().upgrade(oldVersion, newVersion);
        ServiceLocator2.getChatMessageTable().upgrade(oldVersion, newVersion);
        ServiceLocator2.getMoveTable().upgrade(oldVersion, newVersion);
        ServiceLocator2.getInventoryDao().upgrade(oldVersion, newVersion);
        ServiceLocator2.getGameInventoryDao().upgrade(oldVersion, newVersion);
        ServiceLocator2.getLeaderboardEntryTable().upgrade(oldVersion, newVersion);
    }

	@Override
	public void markGameRead(long pId) {
        // Marks the game itself as viewed; its chat messages keep their code.
        ServiceLocator2.getGameDao().setGameViewed(pId, true);
	}

    /**
     * Executor task that runs one Action through store.runTransaction; call returns null because
     * Void carries no value.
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
            return null;
        }
    }
}
