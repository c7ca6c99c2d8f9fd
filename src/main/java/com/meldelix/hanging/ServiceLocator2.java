/*
 * On the first call while its field is null, each getter builds a default implementation and keeps
 * it, so later calls return the same object. Only eight services have setters: session manager,
 * game manager, promo manager, data store, API client, response parser, app config and mission
 * provider. The rest keep their default once created. A setter changes what later getters return,
 * but code that already holds the earlier object keeps using it, so replacements should be
 * installed before first use. Setting a field to null makes the next getter build a fresh default.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFAppConfig;

/**
 * A class which lazy-loads access to different services used by the framework.
 */
public class ServiceLocator2 {

    /**
     * Starts false and is only reached through getDebugMode and setDebugMode. Nothing else in this
     * class reads it.
     */
    @Deprecated
    private static boolean debugMode = false;
    /**
     * Read by getSessionManager and replaced by setUserSessionManager; the accessor names differ
     * from each other.
     */
    private static UserManager sessionManager = null;
    private static GameManager2 gameManager = null;
    private static ChatCenter chatCenter = null;
    private static PromoManager promoManager = null;
    private static LeaderboardProvider leaderboardProvider = null;
    /**
     * Typed as ContextInitializer, so callers of getSoundManager see only that interface, even
     * though the default is a DefaultSoundManager.
     */
    private static ContextInitializer soundManager = null;
    private static GameCardView gameCardView = null;
    private static HangmanApi hangmanApi = null;
    private static DataStore dataStore = null;
    private static InventoryProvider2 inventoryProvider = null;
    private static ApiResponseParser apiResponseParser = null;
    private static UserCache userCache = null;
    private static GameDao gameDao = null;
    private static MoveTable moveTable = null;
    private static ChatMessageTable chatMessageTable = null;
    private static InventoryDao inventoryDao = null;
    private static GameInventoryDao gameInventoryDao = null;
    private static LeaderboardEntryTable leaderboardEntryTable = null;
    private static AuthHeaderInterceptor authHeaderInterceptor = null;
    private static CoinStore coinStore = null;
    /**
     * Replaced through setHangingAppConfig, whose name differs from this field's.
     */
    private static WFAppConfig appConfig = null;
    private static ExperimentController experimentController = null;
    private static FriendSuggester friendSuggester = null;
    private static MissionProvider missionProvider = null;

    /**
     * Returns the constant false, so callers checking it take the enabled path.
     */
    public static boolean isFeatureDisabled() {
        return false;
    }

    @Deprecated
    public static boolean getDebugMode() {
        return debugMode;
    }

    @Deprecated
    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    /**
     * Example: the first call creates a HangmanClient and stores it, and the second call returns
     * that same object. After setHangmanApi(null), the next call creates a new HangmanClient.
     */
    public static HangmanApi getHangmanApi() {

        if (hangmanApi == null) {
            hangmanApi = new HangmanClient();
        }

        return hangmanApi;
    }

    public static DataStore getDataStore() {

        if (dataStore == null) {
            dataStore = new DataStoreImpl();
        }

        return dataStore;
    }

    /**
     * The field's type is InventoryProvider2, but the default built here is an InventoryProvider.
     * No setter exists, so this default stays once created.
     */
    public static InventoryProvider2 getInventoryProvider() {

        if (inventoryProvider == null) {
            inventoryProvider = new InventoryProvider();
        }

        return inventoryProvider;
    }

    public static ApiResponseParser getApiResponseParser() {

        if (apiResponseParser == null) {
            apiResponseParser = new ServerJsonParser();
        }

        return apiResponseParser;
    }

    public static UserManager getSessionManager() {

        if (sessionManager == null) {
            sessionManager = new UserSessionManager();
        }

        return sessionManager;
    }

    public static ChatCenter getChatCenter() {

        if (chatCenter == null) {
            chatCenter = new DefaultChatCenter();
        }

        return chatCenter;
    }

    /**
     * The default GameManager2 is a DefaultGameCenter. setGameManager can install another.
     */
    public static GameManager2 getGameManager() {

        if (gameManager == null) {
            gameManager = new DefaultGameCenter();
        }

        return gameManager;
    }

    public static PromoManager getPromoManager() {

        if (promoManager == null) {
            promoManager = new PromoDataManager();
        }

        return promoManager;
    }

    public static LeaderboardProvider getLeaderboardProvider() {

        if (leaderboardProvider == null) {
            leaderboardProvider = new LeaderboardLoader();
        }

        return leaderboardProvider;
    }

    /**
     * Returns the ContextInitializer-typed field built as a DefaultSoundManager.
     */
    public static ContextInitializer getSoundManager() {

        if (soundManager == null) {
            soundManager = new DefaultSoundManager();
        }

        return soundManager;
    }

    public static GameCardView getGameCardView() {

        if (gameCardView == null) {
            gameCardView = new DefaultGameCardView();
        }

        return gameCardView;
    }

    /**
     * From here down to getLeaderboardEntryTable, each getter constructs its own concrete class.
     * None of them has a setter, so the first instance created is kept for the life of the
     * process.
     */
    public static UserCache getUserCache() {

        if (userCache == null) {
            userCache = new UserCache();
        }

        return userCache;
    }

    public static GameDao getGameDao() {

        if (gameDao == null) {
            gameDao = new GameDao();
        }

        return gameDao;
    }

    public static MoveTable getMoveTable() {

        if (moveTable == null) {
            moveTable = new MoveTable();
        }

        return moveTable;
    }

    public static ChatMessageTable getChatMessageTable() {

        if (chatMessageTable == null) {
            chatMessageTable = new ChatMessageTable();
        }

        return chatMessageTable;
    }

    public static InventoryDao getInventoryDao() {

        if (inventoryDao == null) {
            inventoryDao = new InventoryDao();
        }

        return inventoryDao;
    }

    public static GameInventoryDao getGameInventoryDao() {

        if (gameInventoryDao == null) {
            gameInventoryDao = new GameInventoryDao();
        }

        return gameInventoryDao;
    }

    public static LeaderboardEntryTable getLeaderboardEntryTable() {

        if (leaderboardEntryTable == null) {
            leaderboardEntryTable = new LeaderboardEntryTable();
        }

        return leaderboardEntryTable;
    }

    /**
     * Creates a WFAppConfig with its no-argument constructor only if setHangingAppConfig has not
     * already supplied one.
     */
    public static WFAppConfig getAppConfig() {

        if (appConfig == null) {
            appConfig = new WFAppConfig();
        }

        return appConfig;
    }

    /**
     * Like the table getters above, this has no setter, so the first AuthHeaderInterceptor built
     * is the one every caller gets.
     */
    public static AuthHeaderInterceptor getAuthHeaderInterceptor() {

        if (authHeaderInterceptor == null) {
            authHeaderInterceptor = new AuthHeaderInterceptor();
        }

        return authHeaderInterceptor;
    }

    /**
     * The default is a CoinStoreManager. No setter exists for it.
     */
    public static CoinStore getCoinStore() {

        if (coinStore == null) {
            coinStore = new CoinStoreManager();
        }

        return coinStore;
    }

    /**
     * Unlike the other getters, this one takes TutorialManager's shared instance instead of
     * constructing one. If that call returned null, the field would stay null and the next call
     * would ask again.
     */
    public static ExperimentController getExperimentController() {

        if (experimentController == null) {
            experimentController = TutorialManager.getInstance();
        }

        return experimentController;
    }

    /**
     * The default is a SuggestedFriendsProvider. No setter exists for it.
     */
    public static FriendSuggester getFriendSuggester() {

        if (friendSuggester == null) {
            friendSuggester = new SuggestedFriendsProvider();
        }

        return friendSuggester;
    }

    /**
     * Builds a MissionManager only when setMissionProvider has not installed a provider, or has
     * set the field back to null.
     */
    public static MissionProvider getMissionProvider() {

        if (missionProvider == null) {
            missionProvider = new MissionManager();
        }

        return missionProvider;
    }

    /**
     * Replaces the object that getSessionManager returns from now on. Passing null makes the next
     * getSessionManager call build a new UserSessionManager.
     */
    public static void setUserSessionManager(UserManager sessionManager) {
        ServiceLocator2.sessionManager = sessionManager;
    }

    public static void setGameManager(GameManager2 gameManager) {
        ServiceLocator2.gameManager = gameManager;
    }

    public static void setPromoManager(PromoManager promoManager) {
        ServiceLocator2.promoManager = promoManager;
    }

    public static void setDataStore(DataStore dataStore) {
        ServiceLocator2.dataStore = dataStore;
    }

    public static void setHangmanApi(HangmanApi hangmanApi) {
        ServiceLocator2.hangmanApi = hangmanApi;
    }

    public static void setApiResponseParser(ApiResponseParser apiResponseParser) {
        ServiceLocator2.apiResponseParser = apiResponseParser;
    }

    /**
     * Writes the appConfig field that getAppConfig reads.
     */
    public static void setHangingAppConfig(WFAppConfig appConfig) {
        ServiceLocator2.appConfig = appConfig;
    }

    public static void setMissionProvider(MissionProvider missionProvider) {
        ServiceLocator2.missionProvider = missionProvider;
    }

}
