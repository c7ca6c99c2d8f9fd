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
 * given TaskThreadMode. Results arrive through the ServiceCallback, not the return value.
 */
public interface HangmanApi
{
    /**
     * Stores the game type and server URL used by later requests. In HangmanClient, requests built
     * before this call carry a null game type.
     */
    void configureServer(Context context, String gameType, String serverUrl);

    /**
     * Requests built after this call carry the given user. fetchCurrentUser needs it to be
     * non-null.
     */
    void setUser(WFUser user);

    /**
     * After this, fetchCurrentUser throws until setUser is called again, and other requests carry
     * a null user.
     */
    void clearUser();

    /**
     * In HangmanClient this flag also becomes the authenticated flag of most requests.
     */
    void setSandbox(boolean sandboxMode);

    /**
     * Same effect as setSandbox(false).
     */
    void disableSandbox();

    boolean isSandbox();

    /**
     * Returns the task id, which HangmanClient leaves at 0 unless threadMode is
     * BackgroundThreadCallbackToUI.
     */
    int registerUser(Context context, String username, String email, String password, String locale, ServiceCallback<WFUser> callback, TaskThreadMode threadMode);

    int loginUser(Context context, String email, String password, ServiceCallback<WFUser> callback, TaskThreadMode threadMode);

    int fetchUserByName(Context context, String name, ServiceCallback<WFUser> callback, TaskThreadMode threadMode);

    /**
     * Requires a prior setUser; the lookup uses that user's id.
     */
    int fetchCurrentUser(Context context, String username, ServiceCallback<WFUser> callback, TaskThreadMode threadMode);

    int fetchUser(Context context, String name, ServiceCallback<WFUser> callback, TaskThreadMode threadMode);

    int fetchUserById(Context context, long userId, ServiceCallback<WFUser> callback, TaskThreadMode threadMode);

    int fetchUsersByNames(Context context, List<String> usernames, ServiceCallback<List<WFUser>> callback, TaskThreadMode threadMode);

    int fetchFriends(Context context, List<String> fbIds, List<String> phones, ServiceCallback<List<WFUser>> callback, TaskThreadMode threadMode);

    int fetchCurrentUserData(Context context, ServiceCallback<WFUserData> callback, TaskThreadMode threadMode);

    int fetchUserData(Context context, int level, int xp, long session, ServiceCallback<WFUserData> callback, TaskThreadMode threadMode);

    int fetchCounts(Context context, List<Long> gameIds, ServiceCallback<Map<Long, Long>> callback, TaskThreadMode threadMode);

    int deleteGame(Context context, long gameId, ServiceCallback<Void> callback, TaskThreadMode threadMode);

    int clearSession(Context context, ServiceCallback<Void> callback, TaskThreadMode threadMode);

    int createGame(Context context, long opponentId, String word, WFGameCreationType creationType, ServiceCallback<WFGame> callback, TaskThreadMode threadMode);

    /**
     * Like createGame with creation type Random and no opponent id from the caller.
     */
    int createRandomGame(Context context, String word, ServiceCallback<WFGame> callback, TaskThreadMode threadMode);

    int fetchFriendUser(Context context, long userId, ServiceCallback<WFUser> callback, TaskThreadMode threadMode);

    int updateUserProfile(Context context, long userId, String username, String fullName, String email, String locale, ServiceCallback<Void> callback, TaskThreadMode threadMode);

    int searchUsers(Context context, String username, String filterType, String filterValue, ServiceCallback<List<WFUser>> callback, TaskThreadMode threadMode);

    int verifyUser(Context context, String email, String password, ServiceCallback<Boolean> callback, TaskThreadMode threadMode);

    int resetPassword(Context context, String email, String password, String confirm, ServiceCallback<Void> callback, TaskThreadMode threadMode);

    int fetchProfile(Context context, long userId, ServiceCallback<WFUser> callback, TaskThreadMode threadMode);

    int generateToken(Context context, String service, String serviceType, String token, String userId, ServiceCallback<String> callback, TaskThreadMode threadMode);

    int fetchStatusMessage(Context context, int code, ServiceCallback<String> callback, TaskThreadMode threadMode);

    int sendInvite(Context context, String path, String name, ServiceCallback<Void> callback, TaskThreadMode threadMode);

    int completeMission(Context context, String missionJson, boolean flag, ServiceCallback<WFMissionResult> callback, TaskThreadMode threadMode);

    int claimIncentive(Context context, IncentivizedCredit credit, ServiceCallback<Boolean> callback, TaskThreadMode threadMode);

    int blockUser(Context context, String userData, String gameId, ServiceCallback<Void> callback, TaskThreadMode threadMode);

    int fetchRewardOffers(Context context, long gameId, List<String> fbIds, ServiceCallback<InviteResult> callback, TaskThreadMode threadMode);

    int sendHeartbeat(Context context, ServiceCallback<Void> callback, TaskThreadMode threadMode);

    int fetchJsonConfig(Context context, ServiceCallback<JSONObject> callback, TaskThreadMode threadMode);

    int checkUsernameAvailable(Context context, String fbToken, String proof, ServiceCallback<Boolean> callback, TaskThreadMode threadMode);

    int validateUsername(Context context, String proof, ServiceCallback<Boolean> callback, TaskThreadMode threadMode);

    int confirmPurchase(Context context, String transId, String receipt, String sig, String signature, ServiceCallback<Boolean> callback, TaskThreadMode threadMode);

    int fetchShopItems(Context context, ServiceCallback<List<PackItem>> callback, TaskThreadMode threadMode);

    int fetchAchievements(Context context, ServiceCallback<List<ShopItem>> callback, TaskThreadMode threadMode);

    int fetchNotifications(Context context, ServiceCallback<List<CoinBundle>> callback, TaskThreadMode threadMode);

    int buyCoins(Context context, String productId, ServiceCallback<WFBuyCoinProductResult> callback, TaskThreadMode threadMode);

    int fetchGameInventory(Context context, long gameId, ServiceCallback<List<WFGameInventoryItem>> callback, TaskThreadMode threadMode);

    int fetchLeaderboard(Context context, List<Long> scores, List<String> expansionType, ServiceCallback<List<WFLeaderboardEntry>> callback, TaskThreadMode threadMode);

    int acceptInvite(Context context, String inviteId, ServiceCallback<Void> callback, TaskThreadMode threadMode);

    int resignGame(Context context, long gameId, ServiceCallback<Void> callback, TaskThreadMode threadMode);

    int fetchConfig(Context context, ServiceCallback<Map<String, Object>> callback, TaskThreadMode threadMode);

    int unlinkAccount(Context context, String token, ServiceCallback<Void> callback, TaskThreadMode threadMode);

    /**
     * Takes no thread mode. HangmanClient runs it on the calling thread and returns only after the
     * task's cleanup step, so no id is available.
     */
    void pollRemoteService(Context context, Date date, long gwfId, long fbId, WFRemoteServicePollType pollType, ServiceCallback<WFRemoteServiceSyncResult> callback);

    int syncRemoteService(Context context, int pollType, ServiceCallback<WFRemoteServiceSyncResult> callback, TaskThreadMode threadMode);

    /**
     * Ten positional numeric and string arguments precede params, and HangmanClient forwards them
     * in this order.
     */
    int makeMove(Context context, int turnId, int gameTurnNumber, int view, int score, int coinsEarned, String xpEarned, long level, int missionId, int complete, int gameId, Map<String, String> params, ServiceCallback<WFMove> callback, TaskThreadMode threadMode);

    int fetchChatMessages(Context context, String message, int lastTurnId, long action, long token, ServiceCallback<WFChatMessage> callback, TaskThreadMode threadMode);

    int removeFriends(Context context, List<String> transactionId, ServiceCallback<Void> callback, TaskThreadMode threadMode);
}
