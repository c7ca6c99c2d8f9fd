/*
 * Implements HangmanApi by turning each request call into a WebServiceTask subclass, configuring
 * it from shared state, and dispatching it through runTask according to ThreadMode2. The stored
 * user and the sandbox flag are instance fields. The server URL and game type live in the
 * ServiceLocator config store: init writes them there, and getGameType reads the game type back
 * every time a request is built. Before dispatching, runTask also calls
 * ADMRegistrationManager.registerADM and AdmInitializer.initialize whenever their availability
 * checks pass. Request methods differ only in which of the user, game-type token and authenticated
 * flag they set, so compare them before adding a new one.
 */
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
 * setSandbox or init does not change tasks already running.
 */
public class HangmanClient implements HangmanApi
{
    /**
     * Most methods pass this to setAuthenticated, so a task is marked authenticated exactly when
     * sandbox mode was on at the time it was built. createAccount always passes true, and
     * several methods never set the flag at all.
     */
    protected boolean sandboxMode = false;
    /**
     * Null until setUser and again after clearUser. Most tasks just receive it, but
     * createAccount dereferences it and throws NullPointerException while it is null.
     */
    protected WFUser user;

    /**
     * Values go to the shared config store rather than to fields, and context is ignored. A second
     * init replaces both keys, which affects only tasks built after it.
     */
    @Override
    public void init(final Context context, final String gameType, final String serverUrl) {
        ServiceLocator.getConfigStore().putString("ServerUrl", serverUrl);
        ServiceLocator.getConfigStore().putString("GameType", gameType);
    }

    /**
     * This re-reads the config store on every call, so each task gets the game type current at its
     * build time. Before init has stored one, the default null is returned and the task's token is
     * null.
     */
    protected String getGameType() {
        return ServiceLocator.getConfigStore().getString("GameType", null);
    }

    @Override
    public void setUser(final WFUser user) {
        this.user = user;
    }

    @Override
    public void clearUser() {
        // After this, createAccount throws NullPointerException until setUser is called again.
        this.user = null;
    }

    @Override
    public void setSandbox(final boolean sandboxMode) {
        this.sandboxMode = sandboxMode;
    }

    @Override
    public void disableSandbox() {
        this.sandboxMode = false;
    }

    @Override
    public boolean isSandbox() {
        return this.sandboxMode;
    }

    /**
     * Each dispatch first runs the registration checks, then runs the task according to
     * threadMode. The return value is 0 for every mode except BackgroundThreadCallbackToUI, where
     * it is the TaskExecutor's id.
     */
    protected int runTask(final Context context, final WebServiceTask<?> task, final ThreadMode2 threadMode) {
        // This stays 0 for the default and BackgroundThread branches, so callers get no usable id
        // for tasks run in those modes.
        int id = 0;
        // These registration calls run on the caller's thread on every request, before any
        // background thread starts, even when threadMode is a background mode.
        if (ADMAvailability.isADMSupported(context)) {
            ADMRegistrationManager.registerADM(context);
        }
        // This check is independent of the ADM check above, so both, one or neither of the two
        // initializers may run on a given request.
        if (PushAvailability.isPushAvailable(context)) {
            AdmInitializer.initialize(context);
        }
        // A null threadMode throws NullPointerException here, because switching on an enum reads
        // its ordinal. The registration steps above have already run by then.
        switch (threadMode) {
            // Any mode without its own case lands here, including the CurrentThread mode that poll
            // always uses, so the caller blocks until onCleanup returns.
            default: {
                // Runs the whole task lifecycle synchronously on the calling thread.
                task.onPreExecute();
                task.execute();
                task.onPostExecute();
                task.onCleanup();
                break;
            }
            case BackgroundThread: {
                // Only the task's own run method is invoked here. This branch makes none of the
                // lifecycle calls the default branch makes, and records no id.
                new Thread(task).start();
                break;
            }
            case BackgroundThreadCallbackToUI: {
                // The TaskExecutor receives the context along with the task, and its id becomes
                // runTask's return value for this mode.
                final TaskExecutor taskExecutor = new TaskExecutor(context, task);
                taskExecutor.start();
                id = taskExecutor.getId();
                break;
            }
        }
        return id;
    }

    @Override
    public int createUser(final Context context, final String username, final String email, final String password, final String locale, final Callback4<WFUser> callback, final ThreadMode2 threadMode) {
        // Registration, login and attachAccount attach no user and no game type; only the
        // sandbox-derived authenticated flag is set.
        final CreateAccountTask createAccountTask = new CreateAccountTask(context, username, email, password, locale, callback);
        // The flag mirrors sandbox mode: after setSandbox(true) this task is built with
        // setAuthenticated(true), and with the default false it gets false.
        createAccountTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, createAccountTask, threadMode);
    }

    @Override
    public int loginUser(final Context context, final String email, final String password, final Callback4<WFUser> callback, final ThreadMode2 threadMode) {
        final EmailLoginTask emailLoginTask = new EmailLoginTask(context, email, password, callback);
        emailLoginTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, emailLoginTask, threadMode);
    }

    @Override
    public int attachAccount(final Context context, final String name, final Callback4<WFUser> callback, final ThreadMode2 threadMode) {
        // This overload builds a SessionCreateTask from the single name. The seven-argument
        // attachAccount further down builds an UpdateUserTask instead, with a different callback
        // type.
        final SessionCreateTask sessionCreateTask = new SessionCreateTask(context, name, callback);
        sessionCreateTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, sessionCreateTask, threadMode);
    }

    @Override
    public int createAccount(final Context context, final String username, final Callback4<WFUser> callback, final ThreadMode2 threadMode) {
        // this.user.getUserId() is evaluated before any task exists, so with no stored user the
        // NullPointerException reaches the caller directly in every threadMode, and runTask is
        // never called.
        final UserLookupTask userLookupTask = new UserLookupTask(context, this.user.getUserId(), callback);
        userLookupTask.setToken(this.getGameType());
        userLookupTask.setAuthenticated(true);
        userLookupTask.setUser(this.user);
        return this.runTask(context, userLookupTask, threadMode);
    }

    @Override
    public int loadUserBySession(final Context context, final String name, final Callback4<WFUser> callback, final ThreadMode2 threadMode) {
        // Same lookup task as fetchUserById but keyed by name. Unlike createAccount, the
        // authenticated flag follows sandbox mode.
        final UserLookupTask userLookupTask = new UserLookupTask(context, name, callback);
        userLookupTask.setToken(this.getGameType());
        userLookupTask.setAuthenticated(this.sandboxMode);
        userLookupTask.setUser(this.user);
        return this.runTask(context, userLookupTask, threadMode);
    }

    @Override
    public int fetchUserById(final Context context, final long userId, final Callback4<WFUser> callback, final ThreadMode2 threadMode) {
        // This uses the same task class as createAccount, but the id comes from the argument, so
        // the stored user is only attached here, not dereferenced. The authenticated flag follows
        // sandbox mode instead of being forced true.
        final UserLookupTask userLookupTask = new UserLookupTask(context, userId, callback);
        userLookupTask.setToken(this.getGameType());
        userLookupTask.setAuthenticated(this.sandboxMode);
        userLookupTask.setUser(this.user);
        return this.runTask(context, userLookupTask, threadMode);
    }

    @Override
    public int fetchUsersByNames(final Context context, final List<String> usernames, final Callback4<List<WFUser>> callback, final ThreadMode2 threadMode) {
        final FetchUsersByNamesTask fetchUsersByNamesTask = new FetchUsersByNamesTask(context, usernames, callback);
        fetchUsersByNamesTask.setAuthenticated(this.sandboxMode);
        fetchUsersByNamesTask.setToken(this.getGameType());
        fetchUsersByNamesTask.setUser(this.user);
        return this.runTask(context, fetchUsersByNamesTask, threadMode);
    }

    @Override
    public int createGamesFromContacts(final Context context, final List<String> fbIds, final List<String> phones, final Callback4<List<WFUser>> callback, final ThreadMode2 threadMode) {
        final FetchFriendsTask fetchFriendsTask = new FetchFriendsTask(context, fbIds, phones, callback);
        fetchFriendsTask.setToken(this.getGameType());
        fetchFriendsTask.setAuthenticated(this.sandboxMode);
        fetchFriendsTask.setUser(this.user);
        return this.runTask(context, fetchFriendsTask, threadMode);
    }

    @Override
    public int createGame(final Context context, final long opponentId, final String word, final WFGameCreationType creationType, final Callback4<WFGame> callback, final ThreadMode2 threadMode) {
        // opponentId is passed through unchanged; createRandomGame below fills the same
        // constructor slot with -1.
        final CreateGameTask createGameTask = new CreateGameTask(context, opponentId, word, callback);
        createGameTask.setToken(this.getGameType());
        // The creation type is set after construction and passed to the task exactly as given.
        createGameTask.setCreationType(creationType);
        createGameTask.setAuthenticated(this.sandboxMode);
        createGameTask.setUser(this.user);
        return this.runTask(context, createGameTask, threadMode);
    }

    @Override
    public int createRandomGame(final Context context, final String word, final Callback4<WFGame> callback, final ThreadMode2 threadMode) {
        // -1L is passed as the opponent id, and the creation type is fixed to
        // WFGameCreationType.Random two lines below. The word is still forwarded as given.
        final CreateGameTask createGameTask = new CreateGameTask(context, -1L, word, callback);
        createGameTask.setToken(this.getGameType());
        createGameTask.setCreationType(WFGameCreationType.Random);
        createGameTask.setAuthenticated(this.sandboxMode);
        createGameTask.setUser(this.user);
        return this.runTask(context, createGameTask, threadMode);
    }

    @Override
    public int fetchFriendUser(final Context context, final long userId, final Callback4<WFUser> callback, final ThreadMode2 threadMode) {
        // This user lookup by id runs through UserEditTask, with the same token, sandbox flag and
        // stored user as the other user requests.
        final UserEditTask userEditTask = new UserEditTask(context, userId, callback);
        userEditTask.setToken(this.getGameType());
        userEditTask.setAuthenticated(this.sandboxMode);
        userEditTask.setUser(this.user);
        return this.runTask(context, userEditTask, threadMode);
    }

    @Override
    public int attachAccount(final Context context, final long userId, final String username, final String fullName, final String email, final String locale, final Callback4<Void> callback, final ThreadMode2 threadMode) {
        // userId, username, fullName, email and locale go to UpdateUserTask positionally. Four of
        // them are Strings, so a call site that swaps two of them still compiles.
        final UpdateUserTask updateUserTask = new UpdateUserTask(context, userId, username, fullName, email, locale, callback);
        updateUserTask.setToken(this.getGameType());
        updateUserTask.setAuthenticated(this.sandboxMode);
        updateUserTask.setUser(this.user);
        return this.runTask(context, updateUserTask, threadMode);
    }

    @Override
    public int fetchMoves(final Context context, final int pollType, final Callback4<WFRemoteServiceSyncResult> callback, final ThreadMode2 threadMode) {
        // pollType is a raw int here, while poll takes a WFRemoteServicePollType.
        final SyncRemoteServiceTask syncRemoteServiceTask = new SyncRemoteServiceTask(context, pollType, callback);
        syncRemoteServiceTask.setToken(this.getGameType());
        syncRemoteServiceTask.setAuthenticated(this.sandboxMode);
        syncRemoteServiceTask.setUser(this.user);
        return this.runTask(context, syncRemoteServiceTask, threadMode);
    }

    @Override
    public void poll(final Context context, final Date date, final long gwfId, final long fbId, final WFRemoteServicePollType wfRemoteServicePollType, final Callback4<WFRemoteServiceSyncResult> callback) {
        // The task takes the two ids in the opposite order.
        final PollGamesTask pollGamesTask = new PollGamesTask(context, date, fbId, gwfId, wfRemoteServicePollType, -1L, callback);
        pollGamesTask.setToken(this.getGameType());
        pollGamesTask.setAuthenticated(this.sandboxMode);
        pollGamesTask.setUser(this.user);
        // The mode is fixed to CurrentThread and runTask's id is discarded, so poll blocks until
        // the task's lifecycle ends. The extra -1L given to the constructor above is passed as a
        // fixed value.
        this.runTask(context, pollGamesTask, ThreadMode2.CurrentThread);
    }

    @Override
    public int submitMove(final Context context, final int turnId, final int gameTurnNumber, final int view, final int score, final int coinsEarned, final String xpEarned, final long level, final int missionId, final int complete, final int gameId, final Map<String, String> params, final Callback4<WFMove> callback, final ThreadMode2 threadMode) {
        // Every argument is forwarded in declaration order. For example, submitMove(ctx, 7, 3,
        // ...) gives SubmitMoveTask turnId 7 and gameTurnNumber 3, so swapped int arguments are
        // not caught by the compiler.
        final SubmitMoveTask submitMoveTask = new SubmitMoveTask(context, turnId, gameTurnNumber, view, score, coinsEarned, xpEarned, level, missionId, complete, gameId, params, callback);
        submitMoveTask.setToken(this.getGameType());
        submitMoveTask.setAuthenticated(this.sandboxMode);
        submitMoveTask.setUser(this.user);
        return this.runTask(context, submitMoveTask, threadMode);
    }

    @Override
    public int sendChatMessage(final Context context, final String message, final int lastTurnId, final long action, final long token, final Callback4<WFChatMessage> callback, final ThreadMode2 threadMode) {
        // The long parameter named token is only a constructor argument of PostChatMessageTask. It
        // is separate from setToken below, which receives the game type.
        final PostChatMessageTask postChatMessageTask = new PostChatMessageTask(context, message, lastTurnId, action, token, callback);
        postChatMessageTask.setToken(this.getGameType());
        postChatMessageTask.setAuthenticated(this.sandboxMode);
        postChatMessageTask.setUser(this.user);
        return this.runTask(context, postChatMessageTask, threadMode);
    }

    @Override
    public int execute(final Context context, final List<String> transactionId, final Callback4<Void> callback, final ThreadMode2 threadMode) {
        // This HangmanApi request builds a PostLogsTask from the list. It is not the
        // task.execute() call that runTask makes in its synchronous branch.
        final PostLogsTask postLogsTask = new PostLogsTask(context, transactionId, callback);
        postLogsTask.setToken(this.getGameType());
        postLogsTask.setAuthenticated(this.sandboxMode);
        postLogsTask.setUser(this.user);
        return this.runTask(context, postLogsTask, threadMode);
    }

    @Override
    public int loadUser(final Context context, final Callback4<WFUserData> callback, final ThreadMode2 threadMode) {
        // All three setters run before runTask, so the task is fully configured before any
        // dispatch mode can start it, whatever order the setters are called in.
        final UserDataTask userDataTask = new UserDataTask(context, callback);
        userDataTask.setUser(this.user);
        userDataTask.setToken(this.getGameType());
        userDataTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, userDataTask, threadMode);
    }

    @Override
    public int loadUserDataPage(final Context context, final int level, final int xp, final long session, final Callback4<WFUserData> callback, final ThreadMode2 threadMode) {
        // The constructor takes xp before level, the reverse of this method's parameter order. For
        // example, loadUserDataPage(ctx, 5, 120, s, cb, mode) builds AwardXpTask(ctx, 120, 5, s,
        // cb).
        final AwardXpTask awardXpTask = new AwardXpTask(context, xp, level, session, callback);
        awardXpTask.setUser(this.user);
        awardXpTask.setToken(this.getGameType());
        awardXpTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, awardXpTask, threadMode);
    }

    @Override
    public int observeGames(final Context context, final List<Long> gameIds, final Callback4<Map<Long, Long>> callback, final ThreadMode2 threadMode) {
        final CheckinTask checkinTask = new CheckinTask(context, gameIds, callback);
        checkinTask.setUser(this.user);
        checkinTask.setToken(this.getGameType());
        checkinTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, checkinTask, threadMode);
    }

    @Override
    public int requestObserverGame(final Context context, final long gameId, final Callback4<Void> callback, final ThreadMode2 threadMode) {
        // This single-game variant uses CheckinTask2 with one gameId, where observeGames passes a
        // list to CheckinTask.
        final CheckinTask2 gameCheckinTask = new CheckinTask2(context, gameId, callback);
        gameCheckinTask.setUser(this.user);
        gameCheckinTask.setToken(this.getGameType());
        gameCheckinTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, gameCheckinTask, threadMode);
    }

    @Override
    public int requestObserverGames(final Context context, final Callback4<Void> callback, final ThreadMode2 threadMode) {
        // CheckoutTask gets nothing from the caller except context and callback. Everything else
        // it carries comes from the stored user, the game type and the sandbox flag set below.
        final CheckoutTask clearSessionTask = new CheckoutTask(context, callback);
        clearSessionTask.setUser(this.user);
        clearSessionTask.setToken(this.getGameType());
        clearSessionTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, clearSessionTask, threadMode);
    }

    @Override
    public int searchUsers(final Context context, final String username, final String filterType, final String filterValue, final Callback4<List<WFUser>> callback, final ThreadMode2 threadMode) {
        // searchUsers, checkUsername, retryMerge and requestStatus set no game-type token on their
        // tasks, unlike the other calls that attach a user.
        final PreviewMergeTask previewMergeTask = new PreviewMergeTask(context, username, filterType, filterValue, callback);
        previewMergeTask.setUser(this.user);
        previewMergeTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, previewMergeTask, threadMode);
    }

    @Override
    public int checkUsername(final Context context, final String email, final String password, final String confirm, final Callback4<Void> callback, final ThreadMode2 threadMode) {
        final VoidResponseTask voidResponseTask = new VoidResponseTask(context, email, password, confirm, callback);
        voidResponseTask.setUser(this.user);
        voidResponseTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, voidResponseTask, threadMode);
    }

    @Override
    public int consumeAsync(final Context context, final String purchaseData, final String signature, final Callback4<Boolean> callback, final ThreadMode2 threadMode) {
        final ValidatePhoneTask validatePhoneTask = new ValidatePhoneTask(context, purchaseData, signature, callback);
        validatePhoneTask.setUser(this.user);
        validatePhoneTask.setAuthenticated(this.sandboxMode);
        validatePhoneTask.setToken(this.getGameType());
        return this.runTask(context, validatePhoneTask, threadMode);
    }

    @Override
    public int retryMerge(final Context context, final long userId, final Callback4<WFUser> callback, final ThreadMode2 threadMode) {
        final MergeAccountTask mergeAccountTask = new MergeAccountTask(context, userId, callback);
        mergeAccountTask.setUser(this.user);
        mergeAccountTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, mergeAccountTask, threadMode);
    }

    @Override
    public int sendRequest(final Context context, final String service, final String serviceType, final String token, final String userId, final Callback4<String> callback, final ThreadMode2 threadMode) {
        final GenerateTokenTask generateTokenTask = new GenerateTokenTask(context, service, serviceType, token, userId, callback);
        // sendRequest, getLocalizedString, turnInMission, sendMissionCompletion, redeemCredit,
        // saveState, requestUrl and sendNudge never call setAuthenticated, so sandbox mode does
        // not reach these tasks.
        generateTokenTask.setUser(this.user);
        generateTokenTask.setToken(this.getGameType());
        return this.runTask(context, generateTokenTask, threadMode);
    }

    @Override
    public int getLocalizedString(final Context context, final int code, final Callback4<String> callback, final ThreadMode2 threadMode) {
        final ProxyRequestTask proxyRequestTask = new ProxyRequestTask(context, code, callback);
        proxyRequestTask.setUser(this.user);
        proxyRequestTask.setToken(this.getGameType());
        return this.runTask(context, proxyRequestTask, threadMode);
    }

    @Override
    public int turnInMission(final Context context, final String path, final String name, final Callback4<Void> callback, final ThreadMode2 threadMode) {
        final SetMissionTask setMissionTask = new SetMissionTask(context, path, name, callback);
        setMissionTask.setUser(this.user);
        setMissionTask.setToken(this.getGameType());
        return this.runTask(context, setMissionTask, threadMode);
    }

    @Override
    public int sendMissionCompletion(final Context context, final String missionJson, final boolean flag, final Callback4<WFMissionResult> callback, final ThreadMode2 threadMode) {
        final CompleteMissionTask completeMissionTask = new CompleteMissionTask(context, missionJson, flag, callback);
        completeMissionTask.setUser(this.user);
        completeMissionTask.setToken(this.getGameType());
        return this.runTask(context, completeMissionTask, threadMode);
    }

    @Override
    public int redeemCredit(final Context context, final IncentivizedCredit incentivizedCredit, final Callback4<Boolean> callback, final ThreadMode2 threadMode) {
        final ClaimIncentiveTask claimIncentiveTask = new ClaimIncentiveTask(context, incentivizedCredit, callback);
        claimIncentiveTask.setUser(this.user);
        claimIncentiveTask.setToken(this.getGameType());
        return this.runTask(context, claimIncentiveTask, threadMode);
    }

    @Override
    public int saveState(final Context context, final String userData, final String gameId, final Callback4<Void> callback, final ThreadMode2 threadMode) {
        // userData comes first and gameId second, and both are Strings, so a call that swaps them
        // compiles and sends the values in the wrong slots.
        final UpdateFieldTask updateFieldTask = new UpdateFieldTask(context, userData, gameId, callback);
        updateFieldTask.setUser(this.user);
        updateFieldTask.setToken(this.getGameType());
        return this.runTask(context, updateFieldTask, threadMode);
    }

    @Override
    public int sendInvites(final Context context, final long gameId, final List<String> fbIds, final Callback4<InviteResult> callback, final ThreadMode2 threadMode) {
        // The InviteFriendsTask constructor receives the fbIds list, and the result comes back to
        // the callback as an InviteResult.
        final InviteFriendsTask inviteFriendsTask = new InviteFriendsTask(context, fbIds, callback);
        inviteFriendsTask.setUser(this.user);
        inviteFriendsTask.setToken(this.getGameType());
        inviteFriendsTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, inviteFriendsTask, threadMode);
    }

    @Override
    public int sync(final Context context, final Callback4<Void> callback, final ThreadMode2 threadMode) {
        // setUser is not called here, so sync does not depend on setUser or clearUser. It still
        // depends on init for its game-type token.
        final VoidRequest voidRequest = new VoidRequest(context, callback);
        voidRequest.setToken(this.getGameType());
        voidRequest.setAuthenticated(this.sandboxMode);
        return this.runTask(context, voidRequest, threadMode);
    }

    @Override
    public int submit(final Context context, final Callback4<JSONObject> callback, final ThreadMode2 threadMode) {
        final GwfTokenTask gwfTokenTask = new GwfTokenTask(context, callback);
        gwfTokenTask.setUser(this.user);
        gwfTokenTask.setToken(this.getGameType());
        gwfTokenTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, gwfTokenTask, threadMode);
    }

    @Override
    public int checkUsernameAvailable(final Context context, final String fbToken, final String proof, final Callback4<Boolean> callback, final ThreadMode2 threadMode) {
        // fbToken and proof are both Strings and are forwarded in that order, so only the call
        // site keeps them apart.
        final AttSmsTransactionTask attSmsTransactionTask = new AttSmsTransactionTask(context, fbToken, proof, callback);
        attSmsTransactionTask.setUser(this.user);
        attSmsTransactionTask.setAuthenticated(this.sandboxMode);
        attSmsTransactionTask.setToken(this.getGameType());
        return this.runTask(context, attSmsTransactionTask, threadMode);
    }

    @Override
    public int validateUsername(final Context context, final String proof, final Callback4<Boolean> callback, final ThreadMode2 threadMode) {
        final ValidateUsernameTask validateUsernameTask = new ValidateUsernameTask(context, proof, callback);
        validateUsernameTask.setUser(this.user);
        validateUsernameTask.setAuthenticated(this.sandboxMode);
        validateUsernameTask.setToken(this.getGameType());
        return this.runTask(context, validateUsernameTask, threadMode);
    }

    @Override
    public int fulfillAsync(final Context context, final String transId, final String receipt, final String sig, final String signature, final Callback4<Boolean> callback, final ThreadMode2 threadMode) {
        // transId, receipt, sig and signature are four Strings forwarded positionally, so a call
        // that swaps any two of them still compiles.
        final PurchaseTransactionTask purchaseTransactionTask = new PurchaseTransactionTask(context, transId, receipt, sig, signature, callback);
        purchaseTransactionTask.setUser(this.user);
        purchaseTransactionTask.setAuthenticated(this.sandboxMode);
        purchaseTransactionTask.setToken(this.getGameType());
        return this.runTask(context, purchaseTransactionTask, threadMode);
    }

    @Override
    public int fetchShopItems(final Context context, final Callback4<List<PackItem>> callback, final ThreadMode2 threadMode) {
        final FetchShopItemsTask fetchShopItemsTask = new FetchShopItemsTask(context, callback);
        fetchShopItemsTask.setUser(this.user);
        fetchShopItemsTask.setAuthenticated(this.sandboxMode);
        fetchShopItemsTask.setToken(this.getGameType());
        return this.runTask(context, fetchShopItemsTask, threadMode);
    }

    @Override
    public int fetchAchievements(final Context context, final Callback4<List<ShopItem>> callback, final ThreadMode2 threadMode) {
        final FetchAchievementsTask fetchAchievementsTask = new FetchAchievementsTask(context, callback);
        fetchAchievementsTask.setUser(this.user);
        fetchAchievementsTask.setAuthenticated(this.sandboxMode);
        fetchAchievementsTask.setToken(this.getGameType());
        return this.runTask(context, fetchAchievementsTask, threadMode);
    }

    @Override
    public int fetchNotifications(final Context context, final Callback4<List<CoinBundle>> callback, final ThreadMode2 threadMode) {
        final FetchNotificationsTask fetchNotificationsTask = new FetchNotificationsTask(context, callback);
        fetchNotificationsTask.setUser(this.user);
        fetchNotificationsTask.setAuthenticated(this.sandboxMode);
        fetchNotificationsTask.setToken(this.getGameType());
        return this.runTask(context, fetchNotificationsTask, threadMode);
    }

    @Override
    public int buyCoins(final Context context, final String productId, final Callback4<WFBuyCoinProductResult> callback, final ThreadMode2 threadMode) {
        // productId is the only value taken from the caller, and the outcome comes back to the
        // callback as a WFBuyCoinProductResult.
        final BuyCoinsTask buyCoinsTask = new BuyCoinsTask(context, productId, callback);
        buyCoinsTask.setUser(this.user);
        buyCoinsTask.setAuthenticated(this.sandboxMode);
        buyCoinsTask.setToken(this.getGameType());
        return this.runTask(context, buyCoinsTask, threadMode);
    }

    @Override
    public int fetchInventory(final Context context, final long gameId, final Callback4<List<WFGameInventoryItem>> callback, final ThreadMode2 threadMode) {
        final FetchGameInventoryTask fetchGameInventoryTask = new FetchGameInventoryTask(context, gameId, callback);
        fetchGameInventoryTask.setUser(this.user);
        fetchGameInventoryTask.setAuthenticated(this.sandboxMode);
        fetchGameInventoryTask.setToken(this.getGameType());
        return this.runTask(context, fetchGameInventoryTask, threadMode);
    }

    @Override
    public int fetchLeaderboardEntries(final Context context, final List<Long> scores, final List<String> expansionType, final Callback4<List<WFLeaderboardEntry>> callback, final ThreadMode2 threadMode) {
        // The scores and expansionType lists go to LeaderboardsTask in that order, and the entries
        // come back through the callback as a list.
        final LeaderboardsTask leaderboardsTask = new LeaderboardsTask(context, scores, expansionType, callback);
        leaderboardsTask.setUser(this.user);
        leaderboardsTask.setAuthenticated(this.sandboxMode);
        leaderboardsTask.setToken(this.getGameType());
        return this.runTask(context, leaderboardsTask, threadMode);
    }

    @Override
    public int requestUrl(final Context context, final String inviteId, final Callback4<Void> callback, final ThreadMode2 threadMode) {
        final AcceptInviteTask acceptInviteTask = new AcceptInviteTask(context, inviteId, callback);
        acceptInviteTask.setUser(this.user);
        acceptInviteTask.setToken(this.getGameType());
        return this.runTask(context, acceptInviteTask, threadMode);
    }

    @Override
    public int sendNudge(final Context context, final long gameId, final Callback4<Void> callback, final ThreadMode2 threadMode) {
        final NudgeTask nudgeTask = new NudgeTask(context, gameId, callback);
        nudgeTask.setUser(this.user);
        nudgeTask.setToken(this.getGameType());
        return this.runTask(context, nudgeTask, threadMode);
    }

    @Override
    public int requestStatus(final Context context, final Callback4<Map<String, Object>> callback, final ThreadMode2 threadMode) {
        // The configuration map comes back through the callback as Map<String, Object>. Because no
        // token is set, this request does not need init to have run.
        final FetchConfigTask fetchConfigTask = new FetchConfigTask(context, callback);
        fetchConfigTask.setUser(this.user);
        fetchConfigTask.setAuthenticated(this.sandboxMode);
        return this.runTask(context, fetchConfigTask, threadMode);
    }

    @Override
    public int loadUserByTwitter(final Context context, final String token, final Callback4<Void> callback, final ThreadMode2 threadMode) {
        final TweetTask tweetTask = new TweetTask(context, token, callback);
        tweetTask.setUser(this.user);
        tweetTask.setAuthenticated(this.sandboxMode);
        tweetTask.setToken(this.getGameType());
        return this.runTask(context, tweetTask, threadMode);
    }

}
