package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.wfframework.adm.ADMAvailability;
import com.meldelix.wfframework.adm.ADMRegistrationManager;
import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.datamodel.WFGameInventoryItem;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFMissionResult;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFRemoteServicePollType;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds one task per call, attaches the stored user, game type and sandbox flag, and hands it to
 * runTask. These values are read when each task is built, so a later setUser, clearUser,
 * setSandbox or configureServer does not change tasks already running.
 */
public class HangmanClient implements HangmanApi
{
    /**
     * Most methods pass this to setAuthenticated, so a task is marked authenticated exactly when
     * sandbox mode was on at the time it was built. fetchCurrentUser always passes true, and
     * several methods never set the flag at all.
     */
    protected boolean sandboxMode = false;
    /**
     * Null until setUser and again after clearUser. Most tasks just receive it, but
     * fetchCurrentUser dereferences it and throws NullPointerException while it is null.
     */
    protected WFUser user;

    @Override
    public void configureServer(final Context context, final String gameType, final String serverUrl) {
        // Both values are written to the account service rather than kept in fields, and
        // getGameType reads the game type back from there on every call.
        ServiceLocator.getAccountService().setString("ServerUrl", serverUrl);
        ServiceLocator.getAccountService().setString("GameType", gameType);
    }

    protected String getGameType() {
        // Null when no game type has been stored, and that null is then handed to every setToken
        // call below.
        return ServiceLocator.getAccountService().getString("GameType", null);
    }

    @Override
    public void setUser(final WFUser user) {
        // Replaces the reference only; tasks already built keep the user they were given.
        this.user = user;
    }

    @Override
    public void clearUser() {
        // After this, fetchCurrentUser throws NullPointerException until setUser is called again.
        this.user = null;
    }

    @Override
    public void setSandbox(final boolean sandboxMode) {
        this.sandboxMode = sandboxMode;
    }

    @Override
    public void disableSandbox() {
        // Same effect as setSandbox(false); tasks already built keep the value they were given.
        this.sandboxMode = false;
    }

    @Override
    public boolean isSandbox() {
        return this.sandboxMode;
    }

    /**
     * Runs the task in the requested mode and returns its id. The id stays 0 unless the mode is
     * BackgroundThreadCallbackToUI, so callers using the other modes get no handle to track or
     * match the task.
     */
    protected int runTask(final Context context, final WebServiceTask<?> task, final TaskThreadMode threadMode) {
        int id = 0;
        // Push registration is attempted before every task, in every mode and on the calling
        // thread. These checks run once per request, not once per client.
        if (ADMAvailability.isADMSupported(context)) {
            ADMRegistrationManager.registerADM(context);
        }
        if (PushAvailability.isPushAvailable(context)) {
            AdmInitializer.initialize(context);
        }
        // default is written first but matches only values no case names, such as CurrentThread. A
        // null threadMode throws NullPointerException here, after the push steps above have
        // already run.
        switch (threadMode) {
            default: {
                // Runs the whole task lifecycle synchronously on the calling thread.
                task.onPreExecute();
                // If a step throws, the steps after it, including onCleanup, are skipped and the
                // exception propagates to whoever called the api method.
                task.execute();
                task.onPostExecute();
                task.onCleanup();
                break;
            }
            case BackgroundThread: {
                // The task runs as a Runnable on a new thread that is never joined. This method
                // returns at once and the id stays 0.
                new Thread(task).start();
                break;
            }
            case BackgroundThreadCallbackToUI: {
                final TaskExecutor taskExecutor = new TaskExecutor(context, task);
                // Only this mode goes through TaskExecutor and returns the id it assigns.
                taskExecutor.startTask();
                id = taskExecutor.getId();
                break;
            }
        }
        return id;
    }

    @Override
    public int registerUser(final Context context, final String username, final String email, final String password, final String locale, final ServiceCallback<WFUser> callback, final TaskThreadMode threadMode) {
        // Registration, login and fetchUserByName attach no user and no game type; only the
        // sandbox-derived authenticated flag is set.
        final CreateAccountTask createAccountTask = new CreateAccountTask(context, username, email, password, locale, callback);
        createAccountTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, createAccountTask, threadMode);
    }

    @Override
    public int loginUser(final Context context, final String email, final String password, final ServiceCallback<WFUser> callback, final TaskThreadMode threadMode) {
        final EmailLoginTask emailLoginTask = new EmailLoginTask(context, email, password, callback);
        emailLoginTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, emailLoginTask, threadMode);
    }

    @Override
    public int fetchUserByName(final Context context, final String name, final ServiceCallback<WFUser> callback, final TaskThreadMode threadMode) {
        final SessionCreateTask sessionCreateTask = new SessionCreateTask(context, name, callback);
        sessionCreateTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, sessionCreateTask, threadMode);
    }

    @Override
    public int fetchCurrentUser(final Context context, final String username, final ServiceCallback<WFUser> callback, final TaskThreadMode threadMode) {
        // The lookup id comes from the stored user, not from the username argument, so setUser
        // must have been called first.
        final UserLookupTask userLookupTask = new UserLookupTask(context, this.user.getUserId(), callback);
        userLookupTask.setToken(this.getGameType());
        // The only call here that forces the authenticated flag to true regardless of sandbox
        // mode.
        userLookupTask.setAuthenticated(true);
        userLookupTask.setUser(this.user);
        return this.runTask(context, userLookupTask, threadMode);
    }

    @Override
    public int fetchUser(final Context context, final String name, final ServiceCallback<WFUser> callback, final TaskThreadMode threadMode) {
        // Same lookup task as fetchUserById but keyed by name. Unlike fetchCurrentUser, the
        // authenticated flag follows sandbox mode.
        final UserLookupTask userLookupTask = new UserLookupTask(context, name, callback);
        userLookupTask.setToken(this.getGameType());
        userLookupTask.setAuthenticated(this.sandboxMode);
        userLookupTask.setUser(this.user);
        return this.runTask(context, userLookupTask, threadMode);
    }

    @Override
    public int fetchUserById(final Context context, final long userId, final ServiceCallback<WFUser> callback, final TaskThreadMode threadMode) {
        final UserLookupTask userLookupTask = new UserLookupTask(context, userId, callback);
        userLookupTask.setToken(this.getGameType());
        userLookupTask.setAuthenticated(this.sandboxMode);
        userLookupTask.setUser(this.user);
        return this.runTask(context, userLookupTask, threadMode);
    }

    @Override
    public int fetchUsersByNames(final Context context, final List<String> usernames, final ServiceCallback<List<WFUser>> callback, final TaskThreadMode threadMode) {
        final FetchUsersByNamesTask fetchUsersByNamesTask = new FetchUsersByNamesTask(context, usernames, callback);
        fetchUsersByNamesTask.setAuthenticated(this.sandboxMode);
        fetchUsersByNamesTask.setToken(this.getGameType());
        fetchUsersByNamesTask.setUser(this.user);
        return this.runTask(context, fetchUsersByNamesTask, threadMode);
    }

    @Override
    public int fetchFriends(final Context context, final List<String> fbIds, final List<String> phones, final ServiceCallback<List<WFUser>> callback, final TaskThreadMode threadMode) {
        final FetchFriendsTask fetchFriendsTask = new FetchFriendsTask(context, fbIds, phones, callback);
        fetchFriendsTask.setToken(this.getGameType());
        fetchFriendsTask.setAuthenticated(this.sandboxMode);
        fetchFriendsTask.setUser(this.user);
        return this.runTask(context, fetchFriendsTask, threadMode);
    }

    @Override
    public int createGame(final Context context, final long opponentId, final String word, final WFGameCreationType creationType, final ServiceCallback<WFGame> callback, final TaskThreadMode threadMode) {
        // creationType is passed through unchanged; createRandomGame fixes it to Random instead.
        final CreateGameTask createGameTask = new CreateGameTask(context, opponentId, word, callback);
        createGameTask.setToken(this.getGameType());
        createGameTask.setCreationType(creationType);
        createGameTask.setAuthenticated(this.sandboxMode);
        createGameTask.setUser(this.user);
        return this.runTask(context, createGameTask, threadMode);
    }

    @Override
    public int createRandomGame(final Context context, final String word, final ServiceCallback<WFGame> callback, final TaskThreadMode threadMode) {
        // The caller names no opponent, so -1L fills the opponent slot and the creation type below
        // is fixed to Random.
        final CreateGameTask createGameTask = new CreateGameTask(context, -1L, word, callback);
        createGameTask.setToken(this.getGameType());
        createGameTask.setCreationType(WFGameCreationType.Random);
        createGameTask.setAuthenticated(this.sandboxMode);
        createGameTask.setUser(this.user);
        return this.runTask(context, createGameTask, threadMode);
    }

    @Override
    public int fetchFriendUser(final Context context, final long userId, final ServiceCallback<WFUser> callback, final TaskThreadMode threadMode) {
        final UserEditTask userEditTask = new UserEditTask(context, userId, callback);
        userEditTask.setToken(this.getGameType());
        userEditTask.setAuthenticated(this.sandboxMode);
        userEditTask.setUser(this.user);
        return this.runTask(context, userEditTask, threadMode);
    }

    @Override
    public int updateUserProfile(final Context context, final long userId, final String username, final String fullName, final String email, final String locale, final ServiceCallback<Void> callback, final TaskThreadMode threadMode) {
        final UpdateUserTask updateUserTask = new UpdateUserTask(context, userId, username, fullName, email, locale, callback);
        updateUserTask.setToken(this.getGameType());
        updateUserTask.setAuthenticated(this.sandboxMode);
        updateUserTask.setUser(this.user);
        return this.runTask(context, updateUserTask, threadMode);
    }

    @Override
    public int syncRemoteService(final Context context, final int pollType, final ServiceCallback<WFRemoteServiceSyncResult> callback, final TaskThreadMode threadMode) {
        // pollType is a raw int here, while pollRemoteService takes a WFRemoteServicePollType.
        final SyncRemoteServiceTask syncRemoteServiceTask = new SyncRemoteServiceTask(context, pollType, callback);
        syncRemoteServiceTask.setToken(this.getGameType());
        syncRemoteServiceTask.setAuthenticated(this.sandboxMode);
        syncRemoteServiceTask.setUser(this.user);
        return this.runTask(context, syncRemoteServiceTask, threadMode);
    }

    @Override
    public void pollRemoteService(final Context context, final Date date, final long gwfId, final long fbId, final WFRemoteServicePollType wfRemoteServicePollType, final ServiceCallback<WFRemoteServiceSyncResult> callback) {
        // The task takes the two ids in the opposite order.
        final PollGamesTask pollGamesTask = new PollGamesTask(context, date, fbId, gwfId, wfRemoteServicePollType, -1L, callback);
        pollGamesTask.setToken(this.getGameType());
        pollGamesTask.setAuthenticated(this.sandboxMode);
        pollGamesTask.setUser(this.user);
        // Always runs on the calling thread, whatever mode other calls use, and returns only after
        // onCleanup. The id from runTask is dropped because this method returns nothing.
        this.runTask(context, pollGamesTask, TaskThreadMode.CurrentThread);
    }

    @Override
    public int makeMove(final Context context, final int turnId, final int gameTurnNumber, final int view, final int score, final int coinsEarned, final String xpEarned, final long level, final int missionId, final int complete, final int gameId, final Map<String, String> params, final ServiceCallback<WFMove> callback, final TaskThreadMode threadMode) {
        // Arguments reach SubmitMoveTask in exactly the order received, many of them adjacent
        // ints, so a swap in either list still compiles.
        final SubmitMoveTask submitMoveTask = new SubmitMoveTask(context, turnId, gameTurnNumber, view, score, coinsEarned, xpEarned, level, missionId, complete, gameId, params, callback);
        submitMoveTask.setToken(this.getGameType());
        submitMoveTask.setAuthenticated(this.sandboxMode);
        submitMoveTask.setUser(this.user);
        return this.runTask(context, submitMoveTask, threadMode);
    }

    @Override
    public int fetchChatMessages(final Context context, final String message, final int lastTurnId, final long action, final long token, final ServiceCallback<WFChatMessage> callback, final TaskThreadMode threadMode) {
        final PostChatMessageTask postChatMessageTask = new PostChatMessageTask(context, message, lastTurnId, action, token, callback);
        postChatMessageTask.setToken(this.getGameType());
        postChatMessageTask.setAuthenticated(this.sandboxMode);
        postChatMessageTask.setUser(this.user);
        return this.runTask(context, postChatMessageTask, threadMode);
    }

    @Override
    public int removeFriends(final Context context, final List<String> transactionId, final ServiceCallback<Void> callback, final TaskThreadMode threadMode) {
        final PostLogsTask postLogsTask = new PostLogsTask(context, transactionId, callback);
        postLogsTask.setToken(this.getGameType());
        postLogsTask.setAuthenticated(this.sandboxMode);
        postLogsTask.setUser(this.user);
        return this.runTask(context, postLogsTask, threadMode);
    }

    @Override
    public int fetchCurrentUserData(final Context context, final ServiceCallback<WFUserData> callback, final TaskThreadMode threadMode) {
        final UserDataTask userDataTask = new UserDataTask(context, callback);
        userDataTask.setUser(this.user);
        userDataTask.setToken(this.getGameType());
        userDataTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, userDataTask, threadMode);
    }

    @Override
    public int fetchUserData(final Context context, final int level, final int xp, final long session, final ServiceCallback<WFUserData> callback, final TaskThreadMode threadMode) {
        final AwardXpTask awardXpTask = new AwardXpTask(context, level, xp, session, callback);
        awardXpTask.setUser(this.user);
        awardXpTask.setToken(this.getGameType());
        awardXpTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, awardXpTask, threadMode);
    }

    @Override
    public int fetchCounts(final Context context, final List<Long> gameIds, final ServiceCallback<Map<Long, Long>> callback, final TaskThreadMode threadMode) {
        final CheckinTask checkinTask = new CheckinTask(context, gameIds, callback);
        checkinTask.setUser(this.user);
        checkinTask.setToken(this.getGameType());
        checkinTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, checkinTask, threadMode);
    }

    @Override
    public int deleteGame(final Context context, final long gameId, final ServiceCallback<Void> callback, final TaskThreadMode threadMode) {
        final GameCheckinTask gameCheckinTask = new GameCheckinTask(context, gameId, callback);
        gameCheckinTask.setUser(this.user);
        gameCheckinTask.setToken(this.getGameType());
        gameCheckinTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, gameCheckinTask, threadMode);
    }

    @Override
    public int clearSession(final Context context, final ServiceCallback<Void> callback, final TaskThreadMode threadMode) {
        final ClearSessionTask clearSessionTask = new ClearSessionTask(context, callback);
        clearSessionTask.setUser(this.user);
        clearSessionTask.setToken(this.getGameType());
        clearSessionTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, clearSessionTask, threadMode);
    }

    @Override
    public int searchUsers(final Context context, final String username, final String filterType, final String filterValue, final ServiceCallback<List<WFUser>> callback, final TaskThreadMode threadMode) {
        // searchUsers, resetPassword, fetchProfile and fetchConfig set no game-type token on their
        // tasks, unlike the other calls that attach a user.
        final PreviewMergeTask previewMergeTask = new PreviewMergeTask(context, username, filterType, filterValue, callback);
        previewMergeTask.setUser(this.user);
        previewMergeTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, previewMergeTask, threadMode);
    }

    @Override
    public int resetPassword(final Context context, final String email, final String password, final String confirm, final ServiceCallback<Void> callback, final TaskThreadMode threadMode) {
        final VoidResponseTask voidResponseTask = new VoidResponseTask(context, email, password, confirm, callback);
        voidResponseTask.setUser(this.user);
        voidResponseTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, voidResponseTask, threadMode);
    }

    @Override
    public int verifyUser(final Context context, final String email, final String password, final ServiceCallback<Boolean> callback, final TaskThreadMode threadMode) {
        final ValidatePhoneTask validatePhoneTask = new ValidatePhoneTask(context, email, password, callback);
        validatePhoneTask.setUser(this.user);
        validatePhoneTask.setAuthenticated(this.sandboxMode);
        validatePhoneTask.setToken(this.getGameType());
        return this.runTask(context, validatePhoneTask, threadMode);
    }

    @Override
    public int fetchProfile(final Context context, final long userId, final ServiceCallback<WFUser> callback, final TaskThreadMode threadMode) {
        final MergeAccountTask mergeAccountTask = new MergeAccountTask(context, userId, callback);
        mergeAccountTask.setUser(this.user);
        mergeAccountTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, mergeAccountTask, threadMode);
    }

    @Override
    public int generateToken(final Context context, final String service, final String serviceType, final String token, final String userId, final ServiceCallback<String> callback, final TaskThreadMode threadMode) {
        final GenerateTokenTask generateTokenTask = new GenerateTokenTask(context, service, serviceType, token, userId, callback);
        // generateToken, fetchStatusMessage, sendInvite, completeMission, claimIncentive,
        // blockUser, acceptInvite and resignGame never call setAuthenticated, so sandbox mode does
        // not reach these tasks.
        generateTokenTask.setUser(this.user);
        generateTokenTask.setToken(this.getGameType());
        return this.runTask(context, generateTokenTask, threadMode);
    }

    @Override
    public int fetchStatusMessage(final Context context, final int code, final ServiceCallback<String> callback, final TaskThreadMode threadMode) {
        final ProxyRequestTask proxyRequestTask = new ProxyRequestTask(context, code, callback);
        proxyRequestTask.setUser(this.user);
        proxyRequestTask.setToken(this.getGameType());
        return this.runTask(context, proxyRequestTask, threadMode);
    }

    @Override
    public int sendInvite(final Context context, final String path, final String name, final ServiceCallback<Void> callback, final TaskThreadMode threadMode) {
        final SetMissionTask setMissionTask = new SetMissionTask(context, path, name, callback);
        setMissionTask.setUser(this.user);
        setMissionTask.setToken(this.getGameType());
        return this.runTask(context, setMissionTask, threadMode);
    }

    @Override
    public int completeMission(final Context context, final String missionJson, final boolean flag, final ServiceCallback<WFMissionResult> callback, final TaskThreadMode threadMode) {
        final CompleteMissionTask completeMissionTask = new CompleteMissionTask(context, missionJson, flag, callback);
        completeMissionTask.setUser(this.user);
        completeMissionTask.setToken(this.getGameType());
        return this.runTask(context, completeMissionTask, threadMode);
    }

    @Override
    public int claimIncentive(final Context context, final IncentivizedCredit incentivizedCredit, final ServiceCallback<Boolean> callback, final TaskThreadMode threadMode) {
        final ClaimIncentiveTask claimIncentiveTask = new ClaimIncentiveTask(context, incentivizedCredit, callback);
        claimIncentiveTask.setUser(this.user);
        claimIncentiveTask.setToken(this.getGameType());
        return this.runTask(context, claimIncentiveTask, threadMode);
    }

    @Override
    public int blockUser(final Context context, final String userData, final String gameId, final ServiceCallback<Void> callback, final TaskThreadMode threadMode) {
        final UpdateFieldTask updateFieldTask = new UpdateFieldTask(context, userData, gameId, callback);
        updateFieldTask.setUser(this.user);
        updateFieldTask.setToken(this.getGameType());
        return this.runTask(context, updateFieldTask, threadMode);
    }

    @Override
    public int fetchRewardOffers(final Context context, final long gameId, final List<String> fbIds, final ServiceCallback<InviteResult> callback, final TaskThreadMode threadMode) {
        final InviteFriendsTask inviteFriendsTask = new InviteFriendsTask(context, fbIds, callback);
        inviteFriendsTask.setUser(this.user);
        inviteFriendsTask.setToken(this.getGameType());
        inviteFriendsTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, inviteFriendsTask, threadMode);
    }

    @Override
    public int sendHeartbeat(final Context context, final ServiceCallback<Void> callback, final TaskThreadMode threadMode) {
        final VoidRequest voidRequest = new VoidRequest(context, callback);
        // Sent with no user attached, unlike every other call that sets a game-type token.
        voidRequest.setToken(this.getGameType());
        voidRequest.setAuthenticated(this.sandboxMode);
        return this.runTask(context, voidRequest, threadMode);
    }

    @Override
    public int fetchJsonConfig(final Context context, final ServiceCallback<JSONObject> callback, final TaskThreadMode threadMode) {
        final GwfTokenTask gwfTokenTask = new GwfTokenTask(context, callback);
        gwfTokenTask.setUser(this.user);
        gwfTokenTask.setToken(this.getGameType());
        gwfTokenTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, gwfTokenTask, threadMode);
    }

    @Override
    public int checkUsernameAvailable(final Context context, final String fbToken, final String proof, final ServiceCallback<Boolean> callback, final TaskThreadMode threadMode) {
        final AttSmsTransactionTask attSmsTransactionTask = new AttSmsTransactionTask(context, fbToken, proof, callback);
        attSmsTransactionTask.setUser(this.user);
        attSmsTransactionTask.setAuthenticated(this.sandboxMode);
        attSmsTransactionTask.setToken(this.getGameType());
        return this.runTask(context, attSmsTransactionTask, threadMode);
    }

    @Override
    public int validateUsername(final Context context, final String proof, final ServiceCallback<Boolean> callback, final TaskThreadMode threadMode) {
        final ValidateUsernameTask validateUsernameTask = new ValidateUsernameTask(context, proof, callback);
        validateUsernameTask.setUser(this.user);
        validateUsernameTask.setAuthenticated(this.sandboxMode);
        validateUsernameTask.setToken(this.getGameType());
        return this.runTask(context, validateUsernameTask, threadMode);
    }

    @Override
    public int confirmPurchase(final Context context, final String transId, final String receipt, final String sig, final String signature, final ServiceCallback<Boolean> callback, final TaskThreadMode threadMode) {
        final PurchaseTransactionTask purchaseTransactionTask = new PurchaseTransactionTask(context, transId, receipt, sig, signature, callback);
        purchaseTransactionTask.setUser(this.user);
        purchaseTransactionTask.setAuthenticated(this.sandboxMode);
        purchaseTransactionTask.setToken(this.getGameType());
        return this.runTask(context, purchaseTransactionTask, threadMode);
    }

    @Override
    public int fetchShopItems(final Context context, final ServiceCallback<List<PackItem>> callback, final TaskThreadMode threadMode) {
        final FetchShopItemsTask fetchShopItemsTask = new FetchShopItemsTask(context, callback);
        fetchShopItemsTask.setUser(this.user);
        fetchShopItemsTask.setAuthenticated(this.sandboxMode);
        fetchShopItemsTask.setToken(this.getGameType());
        return this.runTask(context, fetchShopItemsTask, threadMode);
    }

    @Override
    public int fetchAchievements(final Context context, final ServiceCallback<List<ShopItem>> callback, final TaskThreadMode threadMode) {
        final FetchAchievementsTask fetchAchievementsTask = new FetchAchievementsTask(context, callback);
        fetchAchievementsTask.setUser(this.user);
        fetchAchievementsTask.setAuthenticated(this.sandboxMode);
        fetchAchievementsTask.setToken(this.getGameType());
        return this.runTask(context, fetchAchievementsTask, threadMode);
    }

    @Override
    public int fetchNotifications(final Context context, final ServiceCallback<List<CoinBundle>> callback, final TaskThreadMode threadMode) {
        final FetchNotificationsTask fetchNotificationsTask = new FetchNotificationsTask(context, callback);
        fetchNotificationsTask.setUser(this.user);
        fetchNotificationsTask.setAuthenticated(this.sandboxMode);
        fetchNotificationsTask.setToken(this.getGameType());
        return this.runTask(context, fetchNotificationsTask, threadMode);
    }

    @Override
    public int buyCoins(final Context context, final String productId, final ServiceCallback<WFBuyCoinProductResult> callback, final TaskThreadMode threadMode) {
        final BuyCoinsTask buyCoinsTask = new BuyCoinsTask(context, productId, callback);
        buyCoinsTask.setUser(this.user);
        buyCoinsTask.setAuthenticated(this.sandboxMode);
        buyCoinsTask.setToken(this.getGameType());
        return this.runTask(context, buyCoinsTask, threadMode);
    }

    @Override
    public int fetchGameInventory(final Context context, final long gameId, final ServiceCallback<List<WFGameInventoryItem>> callback, final TaskThreadMode threadMode) {
        final FetchGameInventoryTask fetchGameInventoryTask = new FetchGameInventoryTask(context, gameId, callback);
        fetchGameInventoryTask.setUser(this.user);
        fetchGameInventoryTask.setAuthenticated(this.sandboxMode);
        fetchGameInventoryTask.setToken(this.getGameType());
        return this.runTask(context, fetchGameInventoryTask, threadMode);
    }

    @Override
    public int fetchLeaderboard(final Context context, final List<Long> scores, final List<String> expansionType, final ServiceCallback<List<WFLeaderboardEntry>> callback, final TaskThreadMode threadMode) {
        final LeaderboardsTask leaderboardsTask = new LeaderboardsTask(context, scores, expansionType, callback);
        leaderboardsTask.setUser(this.user);
        leaderboardsTask.setAuthenticated(this.sandboxMode);
        leaderboardsTask.setToken(this.getGameType());
        return this.runTask(context, leaderboardsTask, threadMode);
    }

    @Override
    public int acceptInvite(final Context context, final String inviteId, final ServiceCallback<Void> callback, final TaskThreadMode threadMode) {
        final AcceptInviteTask acceptInviteTask = new AcceptInviteTask(context, inviteId, callback);
        acceptInviteTask.setUser(this.user);
        acceptInviteTask.setToken(this.getGameType());
        return this.runTask(context, acceptInviteTask, threadMode);
    }

    @Override
    public int resignGame(final Context context, final long gameId, final ServiceCallback<Void> callback, final TaskThreadMode threadMode) {
        final NudgeTask nudgeTask = new NudgeTask(context, gameId, callback);
        nudgeTask.setUser(this.user);
        nudgeTask.setToken(this.getGameType());
        return this.runTask(context, nudgeTask, threadMode);
    }

    @Override
    public int fetchConfig(final Context context, final ServiceCallback<Map<String, Object>> callback, final TaskThreadMode threadMode) {
        final FetchConfigTask fetchConfigTask = new FetchConfigTask(context, callback);
        fetchConfigTask.setUser(this.user);
        fetchConfigTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, fetchConfigTask, threadMode);
    }

    @Override
    public int unlinkAccount(final Context context, final String token, final ServiceCallback<Void> callback, final TaskThreadMode threadMode) {
        final TweetTask tweetTask = new TweetTask(context, token, callback);
        tweetTask.setUser(this.user);
        tweetTask.setAuthenticated(this.sandboxMode);
        tweetTask.setToken(this.getGameType());
        return this.runTask(context, tweetTask, threadMode);
    }

}
