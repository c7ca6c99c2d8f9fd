/*
 * Declares the game-service client contract in two groups: configuration methods (init, setUser,
 * clearUser and the sandbox flag) and request methods that each take a Context plus a Callback4
 * for the result. Every request except poll also takes a ThreadMode2 and returns an int id. In
 * HangmanClient that id is 0 unless the mode is BackgroundThreadCallbackToUI, where it comes from
 * a TaskExecutor. HangmanClient reads the game type written by init while building most requests,
 * so init should come first or those requests carry a null game-type token.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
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
 * Client calls for the game service. Each int-returning call builds one request and runs it in the
 * given ThreadMode2. Results arrive through the ServiceCallback, not the return value.
 */
public interface HangmanApi
{
    /**
     * In HangmanClient both strings go into the ServiceLocator config store under the keys
     * ServerUrl and GameType rather than into fields, and context is not used. Calling init again
     * overwrites both keys for requests built afterward.
     */
    void init(Context context, String gameType, String serverUrl);

    /**
     * Requests built after this call carry the given user. createAccount needs it to be
     * non-null.
     */
    void setUser(WFUser user);

    /**
     * After this, createAccount throws until setUser is called again, and other requests carry
     * a null user.
     */
    void clearUser();

    /**
     * HangmanClient reads this flag when it builds each request and passes it to setAuthenticated,
     * so a change reaches only later requests, never ones already dispatched.
     */
    void setSandbox(boolean sandboxMode);

    /**
     * In HangmanClient this has the same effect as setSandbox(false).
     */
    void disableSandbox();

    boolean isSandbox();

    /**
     * In HangmanClient, createUser, loginUser and the single-name attachAccount attach neither the
     * stored user nor the game type, so they work before setUser.
     */
    int createUser(Context context, String username, String email, String password, String locale, Callback4<WFUser> callback, ThreadMode2 threadMode);

    int loginUser(Context context, String email, String password, Callback4<WFUser> callback, ThreadMode2 threadMode);

    /**
     * This shares its name with the seven-argument attachAccount below, but HangmanClient runs a
     * different task for each: a SessionCreateTask here, returning a WFUser, and an UpdateUserTask
     * there, returning Void.
     */
    int attachAccount(Context context, String name, Callback4<WFUser> callback, ThreadMode2 threadMode);

    /**
     * HangmanClient reads the stored user's id before building the request, so calling this while
     * no user is set throws on the caller's thread in every ThreadMode2. The request is always
     * marked authenticated, whatever the sandbox flag.
     */
    int createAccount(Context context, String username, Callback4<WFUser> callback, ThreadMode2 threadMode);

    int loadUserBySession(Context context, String name, Callback4<WFUser> callback, ThreadMode2 threadMode);

    int fetchUserById(Context context, long userId, Callback4<WFUser> callback, ThreadMode2 threadMode);

    int fetchUsersByNames(Context context, List<String> usernames, Callback4<List<WFUser>> callback, ThreadMode2 threadMode);

    int createGamesFromContacts(Context context, List<String> fbIds, List<String> phones, Callback4<List<WFUser>> callback, ThreadMode2 threadMode);

    int loadUser(Context context, Callback4<WFUserData> callback, ThreadMode2 threadMode);

    int loadUserDataPage(Context context, int level, int xp, long session, Callback4<WFUserData> callback, ThreadMode2 threadMode);

    int observeGames(Context context, List<Long> gameIds, Callback4<Map<Long, Long>> callback, ThreadMode2 threadMode);

    int requestObserverGame(Context context, long gameId, Callback4<Void> callback, ThreadMode2 threadMode);

    int requestObserverGames(Context context, Callback4<Void> callback, ThreadMode2 threadMode);

    int createGame(Context context, long opponentId, String word, WFGameCreationType creationType, Callback4<WFGame> callback, ThreadMode2 threadMode);

    /**
     * HangmanClient builds the same task as createGame, with -1 as the opponent id and
     * WFGameCreationType.Random as the creation type.
     */
    int createRandomGame(Context context, String word, Callback4<WFGame> callback, ThreadMode2 threadMode);

    int fetchFriendUser(Context context, long userId, Callback4<WFUser> callback, ThreadMode2 threadMode);

    int attachAccount(Context context, long userId, String username, String fullName, String email, String locale, Callback4<Void> callback, ThreadMode2 threadMode);

    int searchUsers(Context context, String username, String filterType, String filterValue, Callback4<List<WFUser>> callback, ThreadMode2 threadMode);

    int consumeAsync(Context context, String purchaseData, String signature, Callback4<Boolean> callback, ThreadMode2 threadMode);

    int checkUsername(Context context, String email, String password, String confirm, Callback4<Void> callback, ThreadMode2 threadMode);

    int retryMerge(Context context, long userId, Callback4<WFUser> callback, ThreadMode2 threadMode);

    int sendRequest(Context context, String service, String serviceType, String token, String userId, Callback4<String> callback, ThreadMode2 threadMode);

    int getLocalizedString(Context context, int code, Callback4<String> callback, ThreadMode2 threadMode);

    int turnInMission(Context context, String path, String name, Callback4<Void> callback, ThreadMode2 threadMode);

    int sendMissionCompletion(Context context, String missionJson, boolean flag, Callback4<WFMissionResult> callback, ThreadMode2 threadMode);

    int redeemCredit(Context context, IncentivizedCredit credit, Callback4<Boolean> callback, ThreadMode2 threadMode);

    int saveState(Context context, String userData, String gameId, Callback4<Void> callback, ThreadMode2 threadMode);

    int sendInvites(Context context, long gameId, List<String> fbIds, Callback4<InviteResult> callback, ThreadMode2 threadMode);

    /**
     * In HangmanClient this is the only request that carries the game type but not the stored
     * user.
     */
    int sync(Context context, Callback4<Void> callback, ThreadMode2 threadMode);

    int submit(Context context, Callback4<JSONObject> callback, ThreadMode2 threadMode);

    int validateUsername(Context context, String proof, Callback4<Boolean> callback, ThreadMode2 threadMode);

    int checkUsernameAvailable(Context context, String fbToken, String proof, Callback4<Boolean> callback, ThreadMode2 threadMode);

    int fulfillAsync(Context context, String transId, String receipt, String sig, String signature, Callback4<Boolean> callback, ThreadMode2 threadMode);

    int fetchShopItems(Context context, Callback4<List<PackItem>> callback, ThreadMode2 threadMode);

    int fetchAchievements(Context context, Callback4<List<ShopItem>> callback, ThreadMode2 threadMode);

    int fetchNotifications(Context context, Callback4<List<CoinBundle>> callback, ThreadMode2 threadMode);

    int buyCoins(Context context, String productId, Callback4<WFBuyCoinProductResult> callback, ThreadMode2 threadMode);

    int fetchInventory(Context context, long gameId, Callback4<List<WFGameInventoryItem>> callback, ThreadMode2 threadMode);

    int fetchLeaderboardEntries(Context context, List<Long> scores, List<String> expansionType, Callback4<List<WFLeaderboardEntry>> callback, ThreadMode2 threadMode);

    int requestUrl(Context context, String inviteId, Callback4<Void> callback, ThreadMode2 threadMode);

    int sendNudge(Context context, long gameId, Callback4<Void> callback, ThreadMode2 threadMode);

    int requestStatus(Context context, Callback4<Map<String, Object>> callback, ThreadMode2 threadMode);

    int loadUserByTwitter(Context context, String token, Callback4<Void> callback, ThreadMode2 threadMode);

    /**
     * poll takes no ThreadMode2 and returns nothing. HangmanClient always runs it on the calling
     * thread, so the task's whole lifecycle finishes before poll returns, and no id is produced.
     */
    void poll(Context context, Date date, long gwfId, long fbId, WFRemoteServicePollType pollType, Callback4<WFRemoteServiceSyncResult> callback);

    int fetchMoves(Context context, int pollType, Callback4<WFRemoteServiceSyncResult> callback, ThreadMode2 threadMode);

    /**
     * HangmanClient forwards these values to the move task in exactly this order, and many of them
     * are adjacent ints, so a call site that swaps two of them still compiles. gameId is an int
     * here, while other calls take long game ids.
     */
    int submitMove(Context context, int turnId, int gameTurnNumber, int view, int score, int coinsEarned, String xpEarned, long level, int missionId, int complete, int gameId, Map<String, String> params, Callback4<WFMove> callback, ThreadMode2 threadMode);

    int sendChatMessage(Context context, String message, int lastTurnId, long action, long token, Callback4<WFChatMessage> callback, ThreadMode2 threadMode);

    /**
     * Despite its name, this is a request call: HangmanClient hands the list to a PostLogsTask. It
     * is separate from the task execute() that runTask invokes.
     */
    int execute(Context context, List<String> transactionId, Callback4<Void> callback, ThreadMode2 threadMode);
}
