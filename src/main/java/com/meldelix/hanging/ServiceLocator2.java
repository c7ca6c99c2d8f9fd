package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFAppConfig;

/**
 * A class which lazy-loads access to different services used by the framework.
 */
public class ServiceLocator2 {

    /**
     * Only the deprecated getDebugMode and setDebugMode read or write this flag. It starts false.
     */
    @Deprecated
    private static boolean debugMode = false;
    private static UserManager sessionManager = null;
    private static GameManager2 networkManager = null;
    private static ChatCenter stateManager = null;
    private static PromoManager storeManager = null;
    private static LeaderboardProvider dataManager = null;
    private static ContextInitializer soundManager = null;
    private static GameCardView imageManager = null;
    private static HangmanApi eventTracker = null;
    private static DataStore analyticsTracker = null;
    private static InventoryProvider2 socialManager = null;
    private static ApiResponseParser userManager = null;
    private static UserCache gameManager = null;
    private static GameDao inboxManager = null;
    private static MoveTable matchManager = null;
    private static ChatMessageTable notificationManager = null;
    private static InventoryDao leaderboardManager = null;
    private static GameInventoryDao friendManager = null;
    private static LeaderboardEntryTable contactManager = null;
    private static AuthHeaderInterceptor tutorialManager = null;
    private static CoinStore chatManager = null;
    private static WFAppConfig appConfig = null;
    private static ExperimentController billingManager = null;
    private static FriendSuggester cacheManager = null;
    private static MissionProvider pushManager = null;

    /**
     * Always returns false. No field or setting backs it.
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
     * Every getter here follows one rule. The first call builds a default instance and caches it,
     * and later calls return that same object until a setter replaces it. Passing null to a setter
     * makes the next get build a fresh default. Callers that already fetched an instance keep the
     * old one after a setter runs.
     */
    public static HangmanApi getEventTracker() {

        if (eventTracker == null) {
            eventTracker = new HangmanClient();
        }

        return eventTracker;
    }

    public static DataStore getAnalyticsTracker() {

        if (analyticsTracker == null) {
            analyticsTracker = new DataStoreImpl();
        }

        return analyticsTracker;
    }

    public static InventoryProvider2 getSocialManager() {

        if (socialManager == null) {
            socialManager = new InventoryProvider();
        }

        return socialManager;
    }

    public static ApiResponseParser getUserManager() {

        if (userManager == null) {
            userManager = new ServerJsonParser();
        }

        return userManager;
    }

    public static UserManager getSessionManager() {

        if (sessionManager == null) {
            sessionManager = new UserSessionManager();
        }

        return sessionManager;
    }

    public static ChatCenter getStateManager() {

        if (stateManager == null) {
            stateManager = new DefaultChatCenter();
        }

        return stateManager;
    }

    public static GameManager2 getNetworkManager() {

        if (networkManager == null) {
            networkManager = new DefaultGameCenter();
        }

        return networkManager;
    }

    public static PromoManager getStoreManager() {

        if (storeManager == null) {
            storeManager = new PromoDataManager();
        }

        return storeManager;
    }

    public static LeaderboardProvider getDataManager() {

        if (dataManager == null) {
            dataManager = new LeaderboardLoader();
        }

        return dataManager;
    }

    public static ContextInitializer getSoundManager() {

        if (soundManager == null) {
            soundManager = new DefaultSoundManager();
        }

        return soundManager;
    }

    public static GameCardView getImageManager() {

        if (imageManager == null) {
            imageManager = new DefaultGameCardView();
        }

        return imageManager;
    }

    public static UserCache getGameManager() {

        if (gameManager == null) {
            gameManager = new UserCache();
        }

        return gameManager;
    }

    public static GameDao getInboxManager() {

        if (inboxManager == null) {
            inboxManager = new GameDao();
        }

        return inboxManager;
    }

    public static MoveTable getMatchManager() {

        if (matchManager == null) {
            matchManager = new MoveTable();
        }

        return matchManager;
    }

    public static ChatMessageTable getNotificationManager() {

        if (notificationManager == null) {
            notificationManager = new ChatMessageTable();
        }

        return notificationManager;
    }

    public static InventoryDao getLeaderboardManager() {

        if (leaderboardManager == null) {
            leaderboardManager = new InventoryDao();
        }

        return leaderboardManager;
    }

    public static GameInventoryDao getFriendManager() {

        if (friendManager == null) {
            friendManager = new GameInventoryDao();
        }

        return friendManager;
    }

    public static LeaderboardEntryTable getContactManager() {

        if (contactManager == null) {
            contactManager = new LeaderboardEntryTable();
        }

        return contactManager;
    }

    public static WFAppConfig getAppConfig() {

        if (appConfig == null) {
            appConfig = new WFAppConfig();
        }

        return appConfig;
    }

    public static AuthHeaderInterceptor getTutorialManager() {

        if (tutorialManager == null) {
            tutorialManager = new AuthHeaderInterceptor();
        }

        return tutorialManager;
    }

    public static CoinStore getChatManager() {

        if (chatManager == null) {
            chatManager = new CoinStoreManager();
        }

        return chatManager;
    }

    public static ExperimentController getBillingManager() {

        if (billingManager == null) {
            // This default comes from TutorialManager.getInstance(), not a constructor. If that
            // call returns null, nothing is cached, and the next get calls it again.
            billingManager = TutorialManager.getInstance();
        }

        return billingManager;
    }

    public static FriendSuggester getCacheManager() {

        if (cacheManager == null) {
            cacheManager = new SuggestedFriendsProvider();
        }

        return cacheManager;
    }

    public static MissionProvider getPushManager() {

        if (pushManager == null) {
            pushManager = new MissionManager();
        }

        return pushManager;
    }

    /**
     * Only eight services have setters. Every other getter can only ever return its built-in
     * default. Call a setter before the first get if the replacement must be the only instance
     * anyone sees.
     */
    public static void setUserSessionManager(UserManager sessionManager) {
        ServiceLocator2.sessionManager = sessionManager;
    }

    public static void setHangingGameManager(GameManager2 networkManager) {
        ServiceLocator2.networkManager = networkManager;
    }

    public static void setPromoGameTypeProvider(PromoManager storeManager) {
        ServiceLocator2.storeManager = storeManager;
    }

    public static void setPersistentScreen(DataStore analyticsTracker) {
        ServiceLocator2.analyticsTracker = analyticsTracker;
    }

    public static void setPurchaseRequests(HangmanApi eventTracker) {
        ServiceLocator2.eventTracker = eventTracker;
    }

    public static void setHangingUserData(ApiResponseParser userManager) {
        ServiceLocator2.userManager = userManager;
    }

    public static void setHangingAppConfig(WFAppConfig appConfig) {
        ServiceLocator2.appConfig = appConfig;
    }

    public static void setMissionCompleteToast(MissionProvider pushManager) {
        ServiceLocator2.pushManager = pushManager;
    }

}
