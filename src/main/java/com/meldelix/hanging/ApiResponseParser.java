/*
 * Declares no state, only two kinds of methods. Those returning String take plain values (login
 * and password, move coordinates and indexes, chat text, logs, game data) and give back text. The
 * rest take a JSONObject or JSONArray and return the program's model objects or lists of them. A
 * caller therefore turns the raw reply into org.json form first and then picks the parser for the
 * shape it expects. Only some parsers declare JSONException, and that decides what each caller
 * must catch.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFMissionResult;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the request bodies the game server reads and parses its replies into model objects.
 * ServerJsonParser is the implementation; ServiceLocator2.getApiResponseParser() hands it out.
 */
public interface ApiResponseParser {

    String updateUser(String iUserLogin, String iUserPassword, String iUserFirstName, String iUserPhone);

    String createEmailSessionBody(String iUserLogin, String iUserPassword);

    String createSessionBody(String iUserFacebookToken);

    String buildCreateUserBody(String iUserLogin, String iUserFirstName, String iUserPassword, String iUserPhoneNumber);

    /**
     * Coordinates come as fromX, toX, fromY, toY rather than as two x,y pairs, so callers must
     * pass them in exactly that order.
     */
    String submitMove(int fromX, int toX, int fromY, int toY, int promoted, String moveNotation, long gameId, int movePrimaryKey, int moveIndex, int boardChecksum);

    String buildChatMessageBody(String iMessage, int imId, long userId, long iSessionId);

    String buildLogsBody(String iLogs);

    String buildCreateGameBody(String iGameData);

    List<String> parseErrorMessages(JSONObject iErrors);

    WFUser parseUser(JSONObject iJsonObject);

    /**
     * Overload of the one-argument parseUsers that also takes a Facebook id.
     */
    List<WFUser> parseUsers(JSONArray iJsonFacebookUsers, String iFacebookId);

    WFUserData parseUserData(JSONObject iJsonObject);

    /**
     * Declares JSONException, as several parsers below do. parseChatMessage, parseMove, the
     * one-argument parseUsers, parseCheckins and the four mission parsers declare none, so their
     * callers need no catch for it.
     */
    List<WFLeaderboardEntry> parseLeaderboardEntries(JSONObject iJsonList) throws JSONException;

    WFRemoteServiceSyncResult parseSyncResult(JSONObject iJsonObject, long iUserId) throws JSONException;

    WFGame parseGame(JSONObject iJsonObject, long iUserId) throws JSONException;

    WFChatMessage parseChatMessage(JSONObject iJsonObject);

    WFMove parseMove(JSONObject iJsonObject);

    List<WFUser> parseUsers(JSONArray iJsonObject);

    /**
     * These three return the list types that CoinStore.loadProducts, loadBundles and
     * loadCoinBundles deliver, in that order.
     */
    List<PackItem> parsePackItems(JSONArray iJsonObject) throws JSONException;

    List<ShopItem> parseShopItems(JSONArray iJsonObject) throws JSONException;

    List<CoinBundle> parseCoinBundles(JSONArray iJsonArray) throws JSONException;

    WFBuyCoinProductResult parseBuyCoinProductResult(JSONObject iJsonObject) throws JSONException;

    Map<Long, Long> parseCheckins(JSONObject iJson);

    WFCustomServerDialog parseServerDialog(JSONObject iJson) throws JSONException;

    String parseSendKeyResult(JSONObject iResponseObject) throws JSONException;

    WFMissionResult parseMissionResult(JSONObject jsonObject);

    MissionLevel parseLevel(JSONObject jsonObject);

    List<Mission> parseMissions(JSONObject jsonObject);

    List<MissionRequirement> parseRequirements(JSONArray jsonArray);
}
