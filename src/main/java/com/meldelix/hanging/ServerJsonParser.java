/*
 * Converts between the app's data model objects and the JSON or form text exchanged with the
 * server: the request builders wrap their arguments in a named top-level object and return its
 * text, and the parse methods read response JSON into model objects. Parsing is layered, so
 * parseSyncResult sends each game through parseGame, parseMoves and parseChatMessages and hands
 * the embedded user to parseUserResult, which parseUser and the array form of parseUsers also
 * call. Optional keys are mostly read with opt* getters and their defaults, and required ones with
 * get* getters that throw JSONException. The parser keeps no state of its own. The static
 * parseDate helper, shared by several parse methods, turns a JSON null date into null.
 */
package com.meldelix.hanging;

import android.text.TextUtils;

import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog.WFCustomServerDialogButton;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog.WFCustomServerDialogMetaData;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFInventoryItem;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFLocalNotification;
import com.meldelix.wfframework.datamodel.WFMissionResult;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.datamodel.WFUserResult;
import com.meldelix.wfframework.datamodel.WFXPromoGameType;
import com.meldelix.wfframework.temporary_crashlytics_utils.UserDateUtilsBugInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses server JSON responses into data model objects and serializes request bodies.
 */
public class ServerJsonParser implements ApiResponseParser {

    private static final String LOG_TAG = ServerJsonParser.class.getSimpleName();

    /**
     * Builds an application/x-www-form-urlencoded body in UTF-8. Each non-null argument goes under
     * a bracketed user[...] key and null arguments are left out, so a partial update sends only
     * the fields it is given; for example a name "Ann" with the other three null yields a single
     * encoded user[name]=Ann pair. The pairs come from a HashMap, so their order in the body is
     * not fixed.
     */
    @Override
    public String updateUser(String iUserLogin,
                                         String iUserPassword,
                                         String iUserFirstName,
                                         String iUserPhone) {
        HashMap<String, String> registrationPairs = new HashMap<String, String>();

        if (iUserFirstName != null) {
            registrationPairs.put("user[name]", iUserFirstName);
        }

        if (iUserPhone != null) {
            registrationPairs.put("user[phone_number]", iUserPhone);
        }

        if (iUserLogin != null) {
            registrationPairs.put("user[login]", iUserLogin);
        }

        if (iUserPassword != null) {
            registrationPairs.put("user[password]", iUserPassword);
        }

        return URLEncodedUtils.format(NameValuePairs.fromMap(registrationPairs), "UTF-8");
    }

    /**
     * Produces {"login_request":{"login":...,"password":...}}. The org.json put method removes a
     * key whose value is null, so a null login or password is left out rather than sent as null. A
     * JSONException is rethrown unchecked as IllegalArgumentException, so callers need not declare
     * it.
     */
    @Override
    public String createEmailSessionBody(String iUserLogin, String iUserPassword) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject userJsonObject = new JSONObject();
            userJsonObject.put("login", iUserLogin);
            userJsonObject.put("password", iUserPassword);
            jsonObject.put("login_request", userJsonObject);
            return jsonObject.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not serialize login fields", e);
        }
    }

    /**
     * Puts the token under access_token inside the same login_request envelope that
     * createEmailSessionBody uses. The two sign-in bodies therefore share one shape and differ
     * only in their inner keys.
     */
    @Override
    public String createSessionBody(String iUserFacebookToken) {
        try {
            JSONObject fbTokenJsonObject = new JSONObject();
            fbTokenJsonObject.put("access_token", iUserFacebookToken);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("login_request", fbTokenJsonObject);
            return jsonObject.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not facebook login fields", e);
        }
    }

    /**
     * The login value is written twice, as both login and email. A null phone number becomes an
     * empty string, so phone_number is present in every body built here. A null name or password
     * is dropped by put instead.
     */
    @Override
    public String buildCreateUserBody(String iUserLogin,
                                        String iUserFirstName,
                                        String iUserPassword,
                                        String iUserPhoneNumber) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject userJsonObject = new JSONObject();
            userJsonObject.put("login", iUserLogin);
            userJsonObject.put("email", iUserLogin);
            userJsonObject.put("password", iUserPassword);
            userJsonObject.put("name", iUserFirstName);
            if (iUserPhoneNumber != null) {
                userJsonObject.put("phone_number", iUserPhoneNumber);
            } else {
                userJsonObject.put("phone_number", "");
            }
            jsonObject.put("user", userJsonObject);
            return jsonObject.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not serializer registration fields", e);
        }
    }

    /**
     * Serializes a move under a move object. The parameters come in the order fromX, toX, fromY,
     * toY, so callers must pass the coordinates in exactly that sequence. The notation goes under
     * text. parseMove reads the same key names back, so the two methods must be changed together.
     */
    @Override
    public String submitMove(int fromX, int toX, int fromY, int toY, int promoted,
                                String moveNotation, long gameId, int movePrimaryKey, int moveIndex, int boardChecksum) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject moveJsonObject = new JSONObject();
            moveJsonObject.put("from_x", fromX);
            moveJsonObject.put("to_x", toX);
            moveJsonObject.put("from_y", fromY);
            moveJsonObject.put("to_y", toY);
            moveJsonObject.put("promoted", promoted);
            moveJsonObject.put("text", moveNotation);
            moveJsonObject.put("game_id", gameId);
            moveJsonObject.put("primary_key", movePrimaryKey);
            moveJsonObject.put("move_index", moveIndex);
            moveJsonObject.put("board_checksum", boardChecksum);
            jsonObject.put("move", moveJsonObject);
            return jsonObject.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not serializer move", e);
        }
    }


    /**
     * imId is sent under the key code and iSessionId under game_id. These match the keys
     * parseChatMessage reads when the message comes back from the server.
     */
    @Override
    public String buildChatMessageBody(String iMessage, int imId, long userId, long iSessionId) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject messageJsonObject = new JSONObject();
            messageJsonObject.put("message", iMessage);
            messageJsonObject.put("code", imId);
            messageJsonObject.put("user_id", userId);
            messageJsonObject.put("game_id", iSessionId);
            jsonObject.put("chat_message", messageJsonObject);
            return jsonObject.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not serialize chat message", e);
        }
    }


    /**
     * Wraps the raw text as {"log":{"text":...}}. A null iLogs leaves the inner object empty,
     * because put removes null values.
     */
    @Override
    public String buildLogsBody(String iLogs) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject logsJsonObject = new JSONObject();
            logsJsonObject.put("text", iLogs);
            jsonObject.put("log", logsJsonObject);
            return jsonObject.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not serialize logs", e);
        }
    }

    /**
     * With null game data the result is just {}, with no game object. Otherwise the string is sent
     * as a game_data text value, not as nested JSON.
     */
    @Override
    public String buildCreateGameBody(String iGameData) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (iGameData != null) {
                JSONObject gameJsonObject = new JSONObject();
                gameJsonObject.put("game_data", iGameData);
                jsonObject.put("game", gameJsonObject);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not serialize game", e);
        }
    }

    /**
     * Collects the entries of an errors array as strings. A null argument, or an errors key that
     * is missing or is not an array, gives an empty list rather than null. optString turns
     * non-string entries, such as numbers, into their text form.
     */
    @Override
    public List<String> parseErrorMessages(JSONObject iErrors) {
        List<String> result = new ArrayList<String>();
        if (iErrors != null) {
            JSONArray errors = iErrors.optJSONArray("errors");
            if (errors != null) {
                for (int i = 0; i < errors.length(); i++) {
                    String error = errors.optString(i);
                    if (error != null) {
                        result.add(error);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Delegates to parseUserResult and keeps only the user, dropping the cross-promotion,
     * notification and experiment data. A JSONException, for example from a missing id or name,
     * surfaces as IllegalArgumentException.
     */
    @Override
    public WFUser parseUser(JSONObject iJsonObject) {
        try {
            WFUserResult userResult = parseUserResult(iJsonObject);
            return userResult.getUser();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not parse user", e);
        }
    }

    /**
     * @param iJsonObject The JSONObject containing the user info
     * @return WFUserResult containing the user, as well as other info returned by the server that isn't part of the user object, or null if iJsonObject is null.
     * @throws JSONException
     */
    public WFUserResult parseUserResult(JSONObject iJsonObject) throws JSONException {
        // A null argument returns null before any key is read. This lets parseSyncResult pass an
        // absent user straight through.
        if (iJsonObject == null) {
            return null;
        }
        // Starts as an empty map so that the result carries a non-null variants map even when
        // active_experiment_variants is absent or is not an object.
        Map<String, Integer> experimentVariants = new HashMap<String, Integer>();
        // id and name are read with get* getters, so a response lacking either one fails the whole
        // parse with JSONException. login and phone_number fall back to empty strings.
        long userId = iJsonObject.getLong("id");
        String userGramFunId = iJsonObject.optString("login");
        Date userCreatedAt = parseDate(iJsonObject, "created_at");
        final String userName = iJsonObject.getString("name");
        final String userPhoneNumber = iJsonObject.optString("phone_number");

        if (iJsonObject.optJSONObject("active_experiment_variants") != null) {
            experimentVariants = parseExperimentVariants(iJsonObject.optJSONObject("active_experiment_variants"));
        }

        // The two key names used next are looked up from GameApplication at run time rather than
        // fixed here. The first names a date read the same way as created_at; the second names an
        // integer that defaults to -1 when absent.
        String accountLinkInfoAppVersionName = GameApplication.getMeldelixId(GameApplication.getInstance());
        String accountLinkInfoPropertiesAppVersionName = GameApplication.getOptionalName(GameApplication.getInstance());

        Date userMeldelixId = parseDate(iJsonObject, accountLinkInfoAppVersionName);
        int userOptionalField = iJsonObject.optInt(accountLinkInfoPropertiesAppVersionName, -1);

        // fb_uid takes precedence over the hyphenated fb-uid. When neither key exists, the id
        // stays an empty string rather than null.
        String fbUid = "";
        if (iJsonObject.has("fb_uid")) {
            fbUid = iJsonObject.getString("fb_uid");
        } else if (iJsonObject.has("fb-uid")) {
            fbUid = iJsonObject.getString("fb-uid");
        }
        // The null fallback makes each of these null when its key is missing. The one-argument
        // optString calls above give an empty string instead.
        String facebookFeedId = iJsonObject.optString("facebook_feed_id", null);
        String facebookInviteFeedId = iJsonObject.optString("facebook_invite_feed_id", null);
        String twitterInvitePostText = iJsonObject.optString("twitter_invite_post_text", null);
        String twitterInvitePostLink = iJsonObject.optString("twitter_invite_post_link", null);
        String twitterBragPostText = iJsonObject.optString("twitter_brag_post_text", null);
        String twitterBragPostLink = iJsonObject.optString("twitter_brag_post_link", null);
        String dapiSessionToken = iJsonObject.optString("dapi_session_token");

        // The cross-promotion list arrives as text holding a JSON array. An absent or empty value
        // leaves xPromoGames null, because TextUtils.isEmpty treats both null and "" as empty.
        String xPromoJson = iJsonObject.optString("cross_promo_bar_items", null);
        List<WFXPromoGameType> xPromoGames = null;
        if (!TextUtils.isEmpty(xPromoJson)) {
            try {
                JSONArray jsonGames = new JSONArray(xPromoJson);
                xPromoGames = parseXPromoGameTypes(jsonGames);
            } catch (JSONException e) {
                // Unable to parse xPromo data, don't parse but continue processing
                // to get user.
            }
        }

        // Unlike the cross-promotion text, malformed notification text is not caught, so a
        // JSONException here ends parseUserResult. An absent key gives an empty string, which
        // leaves the list null.
        String localNotifJson = iJsonObject.optString("local_notification_json");
        List<WFLocalNotification> localNotifications = null;
        if (!TextUtils.isEmpty(localNotifJson)) {
            JSONArray jsonNotifs = new JSONArray(localNotifJson);
            localNotifications = parseLocalNotifications(jsonNotifs);
        }

        String customDialogs = null;
        JSONObject customDialogObject = iJsonObject.optJSONObject("custom_dialogs");
        if (null != customDialogObject) {
            // When custom_dialogs is present it must contain a custom_dialog object; the whole
            // custom_dialogs object is kept as raw JSON text, as parseServerDialog reads it later.
            JSONObject dialog = customDialogObject.getJSONObject("custom_dialog");
            if (null != dialog) {
                customDialogs = customDialogObject.toString();
            }
        }
        // Collects server-tuned settings under fixed keys. Each one is added only when its source
        // key is present, so a consumer sees an absent setting as a missing map entry rather than
        // as zero.
        Map<String, Object> defaults = new HashMap<String, Object>();

        // Joins the array into one comma-separated string, adding the separator only between
        // items. For example, ["chat","shop"] becomes "chat,shop" and an empty array becomes "".
        if (iJsonObject.has("enabled_client_features"))
        {
            JSONArray clientFeatures = iJsonObject.optJSONArray("enabled_client_features");
            StringBuilder features = new StringBuilder();
            int size = clientFeatures.length();
            for (int i = 0; i < size; i++) {
                features.append(clientFeatures.getString(i));
                if (i != size - 1) {
                    features.append(',');
                }
            }
            defaults.put("features", features.toString());
        }

        // Each timer is copied as a Long under a renamed key. getLong throws if a present value
        // cannot be turned into a number.
        if (iJsonObject.has("long_poll_timer")) {
            defaults.put("LongPollTimer", iJsonObject.getLong("long_poll_timer"));
        }
        if (iJsonObject.has("short_poll_timer")) {
            defaults.put("ShortPollTimer", iJsonObject.getLong("short_poll_timer"));
        }
        if (iJsonObject.has("background_poll_timer")) {
            defaults.put("BackgroundPollTimer", iJsonObject.getLong("background_poll_timer"));
        }
        if (iJsonObject.has("merge_locked_notification_timer")) {
            defaults.put("MergeLockedNotificationTimer", iJsonObject.getLong("merge_locked_notification_timer"));
        }

        // RedeemedPromos is added only for a non-empty promotions_redeemed array. It holds the
        // whole array as JSON text, for example ["a","b"], not as separate items.
        Map<String, String> userCustomData = new HashMap<String, String>();
        if (iJsonObject.has("promotions_redeemed")) {
            JSONArray promotionList = iJsonObject.optJSONArray("promotions_redeemed");
            if (promotionList != null && promotionList.length() > 0) {
                userCustomData.put("RedeemedPromos", iJsonObject.getString("promotions_redeemed"));
            }
        }

        // isPayer stays false when the key is absent. When the key is present, its string form
        // such as "true" is also stored in the custom data under IsPayer.
        boolean isPayer = false;
        if (iJsonObject.has("is_payer")) {
            isPayer = iJsonObject.getBoolean("is_payer");
            userCustomData.put("IsPayer", iJsonObject.getString("is_payer"));
        }

        Date lastIap = parseDate(iJsonObject, "last_iap");

        // customDialogs is the raw JSON text of the whole custom_dialogs object, or null. The
        // constructor takes its many arguments by position, so their order must match WFUser's
        // parameters.
        WFUser user = new WFUser(userId, userGramFunId, userName, userPhoneNumber, userCreatedAt, defaults, userMeldelixId, fbUid, facebookFeedId, facebookInviteFeedId, twitterInvitePostText, twitterInvitePostLink, twitterBragPostText, twitterBragPostLink, customDialogs, userOptionalField, dapiSessionToken, isPayer, lastIap);
        user.setCustomData(userCustomData);

        // Passes the user id, the raw response object and the built user to UserDateUtilsBugInfo
        // before the result object is built.
        UserDateUtilsBugInfo.saveIntoSharedPreferences(userId, iJsonObject, user);

        return new WFUserResult(user, xPromoGames, localNotifications, experimentVariants);
    }

    /**
     * A null array yields an empty list. Each element must be a JSON object or getJSONObject
     * throws, while missing fields inside a move fall back to parseMove's defaults.
     */
    public List<WFMove> parseMoves(JSONArray iJsonMoves) throws JSONException {
        int length = 0;
        if (iJsonMoves != null) {
            length = iJsonMoves.length();
        }
        List<WFMove> result = new ArrayList<WFMove>(length);
        for (int i = 0; i < length; i++) {
            WFMove wfMove = parseMove(iJsonMoves.getJSONObject(i));
            result.add(wfMove);
        }
        return result;
    }

    /**
     * Handles null the same way as parseMoves, but parseChatMessage reads every field as required.
     * One incomplete message therefore fails the whole call with IllegalArgumentException rather
     * than the declared JSONException.
     */
    public List<WFChatMessage> parseChatMessages(JSONArray iJsonChatMessages) throws JSONException {
        int length = 0;
        if (iJsonChatMessages != null) {
            length = iJsonChatMessages.length();
        }
        List<WFChatMessage> result = new ArrayList<WFChatMessage>(length);
        for (int i = 0; i < length; i++) {
            WFChatMessage m = parseChatMessage(iJsonChatMessages.getJSONObject(i));
            result.add(m);
        }
        return result;
    }

    /**
     * Turns each element into a user through parseFacebookUser, passing iFacebookId as that
     * method's lookup key. A non-object element comes back from optJSONObject as null and adds a
     * null entry to the list. A null array gives an empty list.
     */
    @Override
    public List<WFUser> parseUsers(JSONArray iJsonFacebookUsers, String iFacebookId) {
        List<WFUser> users = new ArrayList<WFUser>();
        if (iJsonFacebookUsers != null) {
            int length = iJsonFacebookUsers.length();
            for (int i = 0; i < length; i++) {
                WFUser user = parseFacebookUser(iJsonFacebookUsers.optJSONObject(i), iFacebookId);
                users.add(user);
            }
        }
        return users;
    }

    /**
     * xp, level and coin default to -1 when absent, which keeps them distinct from a real zero.
     * The two item strings default to empty.
     */
    @Override
    public WFUserData parseUserData(JSONObject iJsonObject) {
        long xp = iJsonObject.optLong("xp", -1);
        long level = iJsonObject.optLong("level", -1);
        long coin = iJsonObject.optLong("coin", -1);
        String inventoryItems = iJsonObject.optString("inventory_items", "");
        JSONObject recentOpponents = iJsonObject.optJSONObject("recent_opponents");
        String purchasedItems = iJsonObject.optString("purchased_items", "");

        // Inventory and purchased items share one map; items only purchased get quantity 0.
        Map<String, Integer> inventoryItemsMap = new HashMap<String, Integer>();

        // Counts repeated names in the comma-separated inventory text, trimming spaces and
        // skipping empty pieces. For example, "hat, hat,,cape" gives hat=2 and cape=1.
        if ((inventoryItems != null) && (inventoryItems.length() > 0)) {
            String[] itemsData = inventoryItems.split(",");
            for (String item : itemsData) {
                item = item.trim();
                if (item.length() > 0) {
                    Integer quantity = inventoryItemsMap.get(item);
                    if (quantity == null) {
                        inventoryItemsMap.put(item, 1);
                    } else {
                        inventoryItemsMap.put(item, quantity + 1);
                    }
                }
            }
        }

        // Continuing the example, purchased "cape,sword" adds sword with quantity 0 and leaves
        // cape at 1, because names already counted as inventory are not overwritten.
        if (null != purchasedItems) {
            String[] itemsData = purchasedItems.split(",");
            for (String item : itemsData) {
                item = item.trim();
                if (item.length() > 0 && !inventoryItemsMap.containsKey(item)) {
                    inventoryItemsMap.put(item, 0);
                }
            }
        }

        // The list stays null, not empty, when neither string named any item. Its order follows
        // HashMap iteration and is not fixed.
        List<WFInventoryItem> wfInventoryItemsList = null;
        if (inventoryItemsMap.size() > 0) {
            wfInventoryItemsList = new ArrayList<WFInventoryItem>(inventoryItemsMap.size());
            for (Map.Entry<String, Integer> entry : inventoryItemsMap.entrySet()) {
                WFInventoryItem item = new WFInventoryItem(entry.getKey(), entry.getValue());
                wfInventoryItemsList.add(item);
            }
        }

        // These keys are handled explicitly, so the loop below keeps them out of
        // unknownAttributes. Every other top-level key is kept in its string form.
        String[] specialAttributesArray = {"xp", "level", "coin", "inventory_items", "purchased_items", "recent_opponents", "accepted_eula"};
        Set<String> specialAttributes = new HashSet<String>(Arrays.asList(specialAttributesArray));
        Map<String, String> recentOpponentsMap = new HashMap<String, String>();

        // Copies each recent_opponents entry as a string-to-string pair. A JSONException stops the
        // copy quietly and keeps the entries read so far.
        if (recentOpponents != null) {
            try {
                JSONArray names = recentOpponents.names();
                if (names != null) {
                    for (int i = 0; i < names.length(); i++) {
                        recentOpponentsMap.put(names.getString(i), recentOpponents.getString(names.getString(i)));
                    }
                }
            } catch (JSONException eex) {
            }
        }

        // Nested objects and arrays are stored as their JSON text, because get(...).toString() is
        // used. A JSON null is stored as "null".
        Map<String, String> unknownAttributes = new HashMap<String, String>();
        try {
            JSONArray names = iJsonObject.names();
            if (names != null) {
                for (int i = 0; i < names.length(); i++) {
                    String current = names.getString(i);
                    if (!specialAttributes.contains(current)) {
                        unknownAttributes.put(current, iJsonObject.get(current).toString());
                    }
                }
            }
        } catch (JSONException eex) {
        }

        // Runs after unknownAttributes is filled and gets both the raw object and that map.
        // accepted_eula was kept out of the map by the special-key set above.
        WFUser.parseCurrentEulaAcceptedDate(iJsonObject, unknownAttributes);

        return new WFUserData(xp, level, coin, wfInventoryItemsList, unknownAttributes, recentOpponentsMap);
    }

    /**
     * @param iJsonList Incoming JSON object containing one or many leaderboard entries.
     * @return a List of WFLeaderboardEntry objects. If there are no users in the iJsonList list, this returns an empty list
     * @throws JSONException
     */
    @Override
    public List<WFLeaderboardEntry> parseLeaderboardEntries(JSONObject iJsonList) throws JSONException {
        // Each key of iJsonList maps to one entry object. In each entry, gwf_id, key and opponent
        // (with its own gwf_id and name) are required, and fb_id falls back to -1. The score comes
        // from the field literally named key. Entries appear in key iteration order.
        List<WFLeaderboardEntry> userList = new ArrayList<WFLeaderboardEntry>();

        Iterator<?> keys = iJsonList.keys();

        while (keys.hasNext()) {

            Object keyObj = keys.next();
            if (keyObj instanceof String) {

                String key = (String) keyObj;
                JSONObject userJson = iJsonList.getJSONObject(key);
                long gwfId = userJson.getLong("gwf_id");
                long fbId = userJson.optLong("fb_id", -1);
                long score = userJson.getLong("key");
                JSONObject opponentMap = userJson.getJSONObject("opponent");
                long opponentId = opponentMap.getLong("gwf_id");
                String opponentName = opponentMap.getString("name");

                // These removals change the caller's JSON objects in place, so afterwards the
                // entries no longer hold the four fields consumed here. Removing them means the
                // loop below copies only the remaining attributes.
                userJson.remove("gwf_id");
                userJson.remove("fb_id");
                userJson.remove("key");
                userJson.remove("opponent");

                // Remaining attributes are passed through as strings.
                Map<String, String> additionalMap = new HashMap<String, String>();

                // For example, an entry {"gwf_id":1,"key":50,"opponent":{...},"rank":3} leaves
                // additionalMap as {"rank":"3"}, since getString renders the number as text.
                Iterator<?> innerkeys = userJson.keys();
                while (innerkeys.hasNext()) {
                    Object kObj = innerkeys.next();
                    if (kObj instanceof String) {
                        String kStr = (String) kObj;
                        if (userJson.optString(kStr) != null) {
                            additionalMap.put(kStr, userJson.getString(kStr));
                        }
                    }
                }

                WFLeaderboardEntry item = new WFLeaderboardEntry(score, gwfId, fbId, opponentId, opponentName, additionalMap);
                userList.add(item);
            }
        }

        return userList;
    }

    /**
     * Flattens the response. Moves and chat messages from all games go into single lists in game
     * order, and each game is parsed with parseGame for iUserId. A missing or non-array games key
     * leaves all three lists empty.
     */
    @Override
    public WFRemoteServiceSyncResult parseSyncResult(JSONObject iJsonObject, long iUserId) throws JSONException {
        List<WFMove> moves = new ArrayList<WFMove>();
        List<WFGame> games = new ArrayList<WFGame>();
        List<WFChatMessage> chatMessages = new ArrayList<WFChatMessage>();

        JSONArray jsonGames = iJsonObject.optJSONArray("games");
        if (jsonGames != null && jsonGames.length() > 0) {
            for (int i = 0; i < jsonGames.length(); i++) {
                JSONObject jsonGame = jsonGames.getJSONObject(i);
                WFGame game = parseGame(jsonGame, iUserId);
                games.add(game);

                JSONArray jsonMoves = jsonGame.optJSONArray("moves");
                if (jsonMoves != null && jsonMoves.length() > 0) {
                    moves.addAll(parseMoves(jsonMoves));
                }

                JSONArray jsonChatMessages = jsonGame.optJSONArray("chat_messages");
                if (jsonChatMessages != null && jsonChatMessages.length() > 0) {
                    chatMessages.addAll(parseChatMessages(jsonChatMessages));
                }
            }
        }

        // optJSONObject gives null when user is absent, and parseUserResult then returns null. In
        // that case the user, notifications, variants and cross-promotion fields of the result are
        // all null.
        JSONObject jsonUser = iJsonObject.optJSONObject("user");
        WFUserResult userResult = parseUserResult(jsonUser);
        WFUser wfUser = null;
        List<WFLocalNotification> localNotifications = null;
        List<WFXPromoGameType> xPromoGames = null;
        Map<String, Integer> experimentVariants = null;
        if (userResult != null) {
            wfUser = userResult.getUser();
            localNotifications = userResult.getLocalNotifications();
            experimentVariants = userResult.getExperimentVariants();
            xPromoGames = userResult.getGameTypes();
        }
        WFRemoteServiceSyncResult result = new WFRemoteServiceSyncResult(games, moves, chatMessages, wfUser, xPromoGames, localNotifications, experimentVariants);
        return result;
    }

    /**
     * Reads every field optionally. id and created_by_user_id default to -1, game_data to "", the
     * flags to false and random_seed to 0. created_at goes to IsoDateUtils.parseIsoDate directly,
     * so a JSON null reaches it as the text "null" rather than being mapped to null by parseDate.
     */
    @Override
    public WFGame parseGame(JSONObject iJsonObject, long iUserId) throws JSONException {
        long id = iJsonObject.optLong("id", -1);
        Date createdAt = IsoDateUtils.parseIsoDate(iJsonObject.optString("created_at"));
        long createdByUserId = iJsonObject.optLong("created_by_user_id", -1);
        boolean isMatchmaking = iJsonObject.optBoolean("is_matchmaking");
        boolean wasMatchmaking = iJsonObject.optBoolean("was_matchmaking");
        long randomSeed = iJsonObject.optLong("random_seed");
        String serializedGame = iJsonObject.optString("game_data", "");
        // The custom data is always null and the move count always 0 for games built here.
        final Map<String, String> finishType = null;
        final int movesCount = 0;

        // The opponent is whichever of the first two users is not the current user.
        JSONArray jsonUsers = iJsonObject.optJSONArray("users");
        long opponentId = -1;
        String opponentName = null;
        // An opponent is set only when at least two users are listed; with one user, opponentId
        // stays -1 and opponentName null. For example, users [{id:5},{id:9}] with iUserId 5 picks
        // id 9, and with iUserId 9 keeps id 5.
        if (jsonUsers != null && jsonUsers.length() > 0) {
            JSONObject jsonuser1 = jsonUsers.getJSONObject(0);
            if (jsonUsers.length() > 1) {
                opponentId = jsonuser1.optLong("id", -1);
                if (opponentId == iUserId) {
                    jsonuser1 = jsonUsers.getJSONObject(1);
                    opponentId = jsonuser1.optLong("id");
                }
                opponentName = jsonuser1.optString("name");
            }
        }
        WFGame game = new WFGame(id, createdAt, createdByUserId, opponentId, opponentName, isMatchmaking, wasMatchmaking, randomSeed, movesCount, serializedGame, finishType, 0);
        return game;
    }

    /**
     * Every field is required, and a missing or mistyped one raises JSONException. That exception
     * is rethrown as IllegalArgumentException, so callers that catch JSONException do not see it.
     */
    @Override
    public WFChatMessage parseChatMessage(JSONObject iJsonObject) {
        try {
            long id = iJsonObject.getLong("id");
            String message = iJsonObject.getString("message");
            Date createdAt = IsoDateUtils.parseIsoDate(iJsonObject.getString("created_at"));
            int imId = iJsonObject.getInt("code");
            long userId = iJsonObject.getLong("user_id");
            long gameId = iJsonObject.getLong("game_id");

            return new WFChatMessage(id, message, userId, createdAt, imId, gameId);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Could not parse chat message", e);
        }
    }

    /**
     * A null array gives null; otherwise there is one entry per element, in order. url_scheme can
     * list several schemes separated by commas, each trimmed, so "a, b" gives ["a","b"] and a
     * missing key gives one empty string. The last seven constructor arguments are passed as null.
     */
    private static List<WFXPromoGameType> parseXPromoGameTypes(JSONArray iJsonGames) throws JSONException {
        List<WFXPromoGameType> result = null;
        if (iJsonGames != null) {
            result = new ArrayList<WFXPromoGameType>(iJsonGames.length());
            for (int i = 0; i < iJsonGames.length(); i++) {
                JSONObject jsonGame = iJsonGames.getJSONObject(i);
                if (jsonGame != null) {
                    String appId = jsonGame.optString("app_id");
                    String bannerTextKey = jsonGame.optString("title_text");
                    int bannerRequirement = jsonGame.optInt("number_of_moves");
                    String detailTextKey = jsonGame.optString("detail_text");
                    String displayName = jsonGame.optString("name");

                    String[] urlSchemes = null;
                    String unSplitUrlSchemes = jsonGame.optString("url_scheme");
                    if (unSplitUrlSchemes != null) {
                        urlSchemes = unSplitUrlSchemes.split("[,]");
                        for (int ii = 0; ii < urlSchemes.length; ii++) {
                            urlSchemes[ii] = urlSchemes[ii].trim();
                        }
                    }

                    WFXPromoGameType gameType = new WFXPromoGameType(appId, bannerTextKey, bannerRequirement, detailTextKey, displayName, urlSchemes, null, null, null, null, null, null, null);
                    result.add(gameType);
                }
            }
        }
        return result;
    }

    /**
     * A null array gives null. For each notification object, alert, url and the category are read,
     * and a missing key gives an empty string.
     */
    private static List<WFLocalNotification> parseLocalNotifications(JSONArray iJsonNotifs) throws JSONException {
        List<WFLocalNotification> result = null;
        if (iJsonNotifs == null) {
            return result;
        }

        result = new ArrayList<WFLocalNotification>(iJsonNotifs.length());
        for (int i = 0; i < iJsonNotifs.length(); i++) {
            JSONObject jsonNotif = iJsonNotifs.getJSONObject(i);
            if (jsonNotif != null) {
                String alertText = jsonNotif.optString("alert");
                String url = jsonNotif.optString("url");
                String ztrackCategory = jsonNotif.optString("ztrack_notification_category");
                JSONObject actionParams = jsonNotif.optJSONObject("action_params");

                // Action params are appended to the url as a query string.
                if (actionParams != null) {
                    // Builds key=value pairs joined by '&', renaming the launch-action key to the
                    // key LaunchAction supplies. The pairs follow key iteration order.
                    StringBuilder paramBuilder = new StringBuilder();
                    Iterator<String> keys = actionParams.keys();
                    while (keys.hasNext()) {
                        Object obj = keys.next();
                        if (obj instanceof String) {
                            String key = (String) obj;
                            String value = actionParams.getString(key);
                            if ("launch-action".equals(key)) {
                                key = LaunchAction.getLaunchExtraKey();
                            }
                            if (paramBuilder.length() > 0) {
                                paramBuilder.append('&');
                            }
                            paramBuilder.append(key).append('=').append(value);
                        }
                    } // end while()

                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append(url);
                    if (url != null && url.contains("?")) {
                        urlBuilder.append("&");
                    } else {
                        urlBuilder.append("?");
                    }

                    urlBuilder.append(paramBuilder.toString());
                    url = urlBuilder.toString();
                }

                WFLocalNotification oneNotif = new WFLocalNotification(alertText, url, ztrackCategory);
                result.add(oneNotif);
            }
        }
        return result;
    }

    /**
     * Builds a WFUser from a facebook user json object.
     *
     * @param iJsonFacebookUser    The JSON input object for the user.
     * @param iGameForLastActiveAt This is the game used to instantiate the last_active_at field.
     * @return a WFUser parsed from input, or null if the input is null.
     */
    public WFUser parseFacebookUser(JSONObject iJsonFacebookUser, String iGameForLastActiveAt) {
        // iGameForLastActiveAt is used three ways: as the key into last_active_at_times, as the
        // key into active_game_counts, and as the game type findFacebookUid matches. A missing id
        // gives -1 and a missing count gives 0.
        if (iJsonFacebookUser == null) {
            return null;
        }
        try {
            String userName = iJsonFacebookUser.optString("name");
            String fbUid = findFacebookUid(iJsonFacebookUser, iGameForLastActiveAt);
            String facebookName = iJsonFacebookUser.optString("facebook_name");
            long id = iJsonFacebookUser.optLong("id", -1);

            // If last_active_at_times exists but lacks the key, optString gives "" and that empty
            // string is passed to IsoDateUtils.parseIsoDate.
            Date lastActiveAt = null;
            JSONObject lastActiveAtsObj = iJsonFacebookUser.optJSONObject("last_active_at_times");
            if (lastActiveAtsObj != null) {
                String lastActiveAtStr = lastActiveAtsObj.optString(iGameForLastActiveAt);
                lastActiveAt = IsoDateUtils.parseIsoDate(lastActiveAtStr);
            }

            int activeCount = 0;
            JSONObject activeCounts = iJsonFacebookUser.optJSONObject("active_game_counts");
            if (activeCounts != null) {
                activeCount = activeCounts.optInt(iGameForLastActiveAt);
            }
            WFUser user = new WFUser(id, null, userName, null, null, new HashMap<String, Object>(), lastActiveAt, fbUid, facebookName, null, null, null, null, null, null, null, activeCount, null, false, null);
            return user;
        } catch (Exception e) {
            throw new IllegalStateException("Could not parse gwf facebook user", e);
        }
    }

    /**
     * For example, with fb_uid "100", app_scoped_facebook_info
     * {"x":{"game_type":"g","fb_uid":"200"}} and iGameForType "g", the result is "200"; with type
     * "h" it is "100"; with no fb_uid and no match it is "-1". The scan stops at the first match,
     * and a matching entry without fb_uid yields null. An exception keeps whatever value was set
     * before it.
     */
    private String findFacebookUid(JSONObject iJsonFacebookUser, String iGameForType) {
        // Prefer the fb_uid from app_scoped_facebook_info whose game_type matches the given
        // game type; otherwise fall back to the plain fb_uid attribute.
        String fbUid = null;
        try {
            if (iJsonFacebookUser != null) {
                fbUid = iJsonFacebookUser.optString("fb_uid", String.valueOf(-1));
                JSONObject appScopedInfo = iJsonFacebookUser.optJSONObject("app_scoped_facebook_info");
                if (appScopedInfo != null) {
                    Iterator<?> keys = appScopedInfo.keys();
                    while (keys.hasNext()) {
                        String keyId = (String) keys.next();
                        JSONObject gameInfo = appScopedInfo.getJSONObject(keyId);
                        if (gameInfo != null) {
                            String facebookGameType = gameInfo.optString("game_type", null);
                            if (facebookGameType != null && facebookGameType.equals(iGameForType)) {
                                fbUid = gameInfo.optString("fb_uid", null);
                                break;
                            }
                        }
                    } // end while()
                }
            }
        } catch (Exception e) {
            // Can't parse out any uid info
        }

        return fbUid;
    }

    /**
     * Every field is optional: numbers default to 0 and text to "", and created_at goes through
     * parseDate. The keys mirror those submitMove writes; primary_key is not read back.
     */
    @Override
    public WFMove parseMove(JSONObject iJsonObject) {
        long id = iJsonObject.optLong("id");
        long gameId = iJsonObject.optLong("game_id");
        Date createdAt = parseDate(iJsonObject, "created_at");
        long userId = iJsonObject.optLong("user_id");
        int moveIndex = iJsonObject.optInt("move_index");
        int fromX = iJsonObject.optInt("from_x");
        int toX = iJsonObject.optInt("to_x");
        int fromY = iJsonObject.optInt("from_y");
        int toY = iJsonObject.optInt("to_y");
        int promoted = iJsonObject.optInt("promoted");
        String moveNotation = iJsonObject.optString("text");
        int boardChecksum = iJsonObject.optInt("board_checksum");
        return new WFMove(id, gameId, createdAt, userId, moveIndex, fromX, toX, fromY, toY, promoted, moveNotation, boardChecksum);
    }

    /**
     * Parses full user objects through parseUserResult. An element that is not an object, or lacks
     * id or name, throws JSONException and is left out, so the list can be shorter than the array.
     */
    @Override
    public List<WFUser> parseUsers(JSONArray iJsonObject) {
        List<WFUser> result = new ArrayList<WFUser>();
        int length = iJsonObject == null ? 0 : iJsonObject.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject objAtIndex = iJsonObject.getJSONObject(i);
                WFUser parsedUser = parseUserResult(objAtIndex).getUser();
                result.add(parsedUser);
            } catch (JSONException e) {
                // Unable to parse index, don't include in list.
            }
        }
        return result;
    }

    /**
     * A null object throws JSONException, which parsePackItems declares. description is read with
     * get, so the key must exist; a JSON null becomes "" and any other value becomes its string
     * form. store_priority defaults to 1 and the price to 0.
     */
    private static PackItem parseCoinPack(JSONObject iJsonObject) throws JSONException {
        if (iJsonObject == null) {
            throw new JSONException("Could not parse null Coin Pack");
        }
        String productIdentifier = iJsonObject.optString("product_identifier");
        String storeImageUrl = iJsonObject.optString("store_image_url");
        String productName = iJsonObject.optString("product_name", "");
        Object descObj = iJsonObject.get("description");
        String description = ((descObj == JSONObject.NULL ? "" : descObj.toString()));
        int storePriority = iJsonObject.optInt("store_priority", 1);
        int coinQuantity = iJsonObject.optInt("coin_quantity");
        boolean isHot = iJsonObject.optBoolean("hot", false);
        boolean isSale = iJsonObject.optBoolean("sale", false);
        boolean isHidden = iJsonObject.optBoolean("hidden", false);
        double price = iJsonObject.optDouble("store_price_usd", 0d);

        return new PackItem(productIdentifier, storeImageUrl, productName, description, storePriority, coinQuantity, price, isHot, isSale, isHidden);
    }

    /**
     * Returns one PackItem per element, in array order. A null array gives an empty list, and any
     * bad element fails the whole call.
     */
    @Override
    public List<PackItem> parsePackItems(JSONArray iJsonObject) throws JSONException {
        List<PackItem> result;
        if (iJsonObject == null) {
            result = new ArrayList<PackItem>(0);
        } else {
            result = new ArrayList<PackItem>(iJsonObject.length());
            for (int i = 0; i < iJsonObject.length(); i++) {
                PackItem resultItem = parseCoinPack(iJsonObject.getJSONObject(i));
                result.add(resultItem);
            }
        }
        return result;
    }

    /**
     * A null object throws JSONException. store_priority defaults to 1, the quantity and both coin
     * values to 0, and the flags to false. The four dates go through parseDate, so a JSON null
     * date becomes null.
     */
    private static ShopItem parseCoinProduct(JSONObject iJsonObject) throws JSONException {
        if (iJsonObject == null) {
            throw new JSONException("Could not parse null Coin Product");
        }
        String productName = iJsonObject.optString("product_name");
        String productIdentifier = iJsonObject.optString("product_identifier");
        String description = iJsonObject.optString("description");
        String image = iJsonObject.optString("store_image_url");
        int storePriority = iJsonObject.optInt("store_priority", 1);
        int inventoryQuantity = iJsonObject.optInt("inventory_quantity", 0);
        int coinPrice = iJsonObject.optInt("coin_cost", 0);
        int coinMSRP = iJsonObject.optInt("coin_msrp", 0);

        Date availableStart = parseDate(iJsonObject, "available_start");
        Date availableEnd = parseDate(iJsonObject, "available_end");
        Date expiresAt = parseDate(iJsonObject, "expires_at");
        Date updatedAt = parseDate(iJsonObject, "updated_at");

        String productType = iJsonObject.optString("product_type");
        boolean oneUse = iJsonObject.optBoolean("one_use", false);

        boolean isHot = iJsonObject.optBoolean("hot", false);
        boolean isSale = iJsonObject.optBoolean("sale", false);
        boolean isHidden = iJsonObject.optBoolean("hidden", false);

        return new ShopItem(productIdentifier, productName, description, image, storePriority, inventoryQuantity, coinPrice, availableStart, availableEnd, expiresAt, updatedAt, productType, oneUse, isHot, isSale, isHidden, coinMSRP);
    }

    /**
     * A null array gives an empty list. Otherwise items keep array order, and one bad element
     * fails the whole call.
     */
    @Override
    public List<ShopItem> parseShopItems(JSONArray iJsonObject) throws JSONException {
        List<ShopItem> result;
        if (iJsonObject == null) {
            result = new ArrayList<ShopItem>(0);
        } else {
            result = new ArrayList<ShopItem>(iJsonObject.length());
            for (int i = 0; i < iJsonObject.length(); i++) {
                ShopItem resultItem = parseCoinProduct(iJsonObject.getJSONObject(i));
                result.add(resultItem);
            }
        }
        return result;
    }

    /**
     * Reads every field optionally: integers default to 0, flags to false and text to "". usd_cost
     * defaults to NaN, the optDouble fallback, when absent. package_products is parsed by
     * parsePackageProducts, which gives an empty list when the key is missing.
     */
    private static CoinBundle parseCoinPackage(JSONObject iJsonObject) throws JSONException {
        String packageIdentifier = iJsonObject.optString("package_identifier");
        String packageName = iJsonObject.optString("package_name");
        String description = iJsonObject.optString("description");
        int storePriority = iJsonObject.optInt("store_priority");
        int coinCost = iJsonObject.optInt("coin_cost");
        int onSaleCost = iJsonObject.optInt("on_sale_cost");
        boolean onSale = iJsonObject.optBoolean("on_sale");
        Date onSaleUntil = parseDate(iJsonObject, "on_sale_until");
        boolean purchased = iJsonObject.optBoolean("purchased");
        boolean oneBuy = iJsonObject.optBoolean("one_buy");
        boolean isNew = iJsonObject.optBoolean("is_new");
        String descriptionImage = iJsonObject.optString("description_image");
        String thumbnailImage = iJsonObject.optString("thumbnail_image");
        String storeTab = iJsonObject.optString("store_tab");
        String storeSubtab = iJsonObject.optString("store_subtab");
        Date availableStart = parseDate(iJsonObject, "available_start");
        Date availableEnd = parseDate(iJsonObject, "available_end");
        String mtxIdentifier = iJsonObject.optString("mtx_identifier");
        double usdCost = iJsonObject.optDouble("usd_cost");

        List<BundleProduct> packageProducts = parsePackageProducts(iJsonObject.optJSONArray("package_products"));

        return new CoinBundle(packageIdentifier, packageName, description, storePriority, coinCost, onSaleCost, onSale, onSaleUntil, purchased, oneBuy, isNew, descriptionImage, thumbnailImage, storeTab, storeSubtab, availableStart, availableEnd, mtxIdentifier, usdCost, packageProducts);
    }

    /**
     * A null array gives an empty list. Each element must be an object, and within it the quantity
     * defaults to 0 and updated_at goes through parseDate.
     */
    private static List<BundleProduct> parsePackageProducts(JSONArray iJsonArray) throws JSONException {
        List<BundleProduct> result;
        if (iJsonArray == null) {
            result = new ArrayList<BundleProduct>(0);
        } else {
            result = new ArrayList<BundleProduct>(iJsonArray.length());
            for (int i = 0; i < iJsonArray.length(); i++) {
                JSONObject singleObj = iJsonArray.getJSONObject(i);
                String productIdentifier = singleObj.optString("product_identifier");
                String productName = singleObj.optString("product_name");
                int quantity = singleObj.optInt("quantity");
                Date updatedAt = parseDate(singleObj, "updated_at");

                result.add(new BundleProduct(productIdentifier, productName, quantity, updatedAt));
            }
        }
        return result;
    }

    /**
     * For a JSON null, optString returns the text "null"; that text, in any case, maps to null.
     * Any other text, including "" for a missing key, is passed to IsoDateUtils.parseIsoDate.
     */
    private static Date parseDate(JSONObject iJsonObject, String iKey) {
        String dateStr = iJsonObject.optString(iKey);
        if ("null".equalsIgnoreCase(dateStr)) {
            return null;
        } else {
            return IsoDateUtils.parseIsoDate(dateStr);
        }
    }

    /**
     * A null array gives an empty list. Otherwise bundles keep array order, and one bad element
     * fails the whole call.
     */
    @Override
    public List<CoinBundle> parseCoinBundles(JSONArray iJsonArray) throws JSONException {
        List<CoinBundle> result;
        if (iJsonArray == null) {
            result = new ArrayList<CoinBundle>(0);
        } else {
            result = new ArrayList<CoinBundle>(iJsonArray.length());
            for (int i = 0; i < iJsonArray.length(); i++) {
                CoinBundle resultItem = parseCoinPackage(iJsonArray.getJSONObject(i));
                result.add(resultItem);
            }
        }
        return result;
    }

    /**
     * coin_balance, coin_adjustment and user_id are required. The method returns null when
     * transactable is absent. Inside transactable, product_identifier is required and
     * inventory_quantity defaults to 1.
     */
    @Override
    public WFBuyCoinProductResult parseBuyCoinProductResult(JSONObject iJsonObject) throws JSONException {
        int serverBalance = iJsonObject.getInt("coin_balance");
        int coinDelta = iJsonObject.getInt("coin_adjustment");
        int userId = iJsonObject.getInt("user_id");
        JSONObject jTransactionObject = iJsonObject.optJSONObject("transactable");
        if (jTransactionObject != null) {
            String productIdentifier = jTransactionObject.getString("product_identifier");
            int inventoryQuantity = jTransactionObject.optInt("inventory_quantity", 1);
            WFBuyCoinProductResult buyItemResult = new WFBuyCoinProductResult(serverBalance, coinDelta, userId, productIdentifier, inventoryQuantity);
            return buyItemResult;
        } else {
            return null;
        }
    }

    /**
     * Keeps only keys that parse as longs and whose values are non-null longs. For example,
     * {"42":7,"abc":1,"43":null} gives {42=7}: "abc" fails Long.valueOf and is skipped, and "43"
     * is skipped by the isNull check.
     */
    @Override
    public Map<Long, Long> parseCheckins(JSONObject iJson) {
        Map<Long, Long> result = new HashMap<Long, Long>();
        Iterator<?> iter = iJson.keys();
        while (iter.hasNext()) {
            Object key = iter.next();
            if (key == null) {
                continue;
            }
            if (key instanceof String) {
                try {
                    Long longKey = Long.valueOf((String) key);
                    if (!iJson.isNull((String) key)) {
                        result.put(longKey, iJson.getLong((String) key));
                    }
                } catch (Exception e) {
                    // Skip keys that cannot be parsed into a Long.
                }
            }
        }
        return result;
    }

    /**
     * Expects the object that holds custom_dialog, the same shape parseUserResult keeps as text.
     * title, message, image, message_type, both cell texts and the buttons array are required.
     * priority defaults to 0, and meta_data is optional, with the metadata left null when it is
     * absent.
     */
    @Override
    public WFCustomServerDialog parseServerDialog(JSONObject iJson) throws JSONException {

        if (iJson == null) {
            return null;
        }

        JSONObject dialogJsonObject = iJson.getJSONObject("custom_dialog");

        String title = dialogJsonObject.getString("title");
        String message = dialogJsonObject.getString("message");
        String messageImage = dialogJsonObject.getString("image");
        String messageType = dialogJsonObject.getString("message_type");
        String cellHeaderText = dialogJsonObject.getString("cell_header_text");
        String cellDetailText = dialogJsonObject.getString("cell_detail_text");
        int priority = dialogJsonObject.optInt("priority", 0);

        WFCustomServerDialogMetaData dialogMetaData = null;
        final JSONObject metadataJsonObject = dialogJsonObject.optJSONObject("meta_data");
        if (null != metadataJsonObject) {
            String xpromoId = metadataJsonObject.optString("xpromo_id");
            String dialogImage = metadataJsonObject.optString("dialog_image_url");
            String installUrl = metadataJsonObject.optString("install_url");
            String appUrl = metadataJsonObject.optString("app_url");

            dialogMetaData = new WFCustomServerDialogMetaData(xpromoId, dialogImage, installUrl, appUrl);
        }

        JSONArray buttonJsonObject = dialogJsonObject.getJSONArray("buttons");

        ArrayList<WFCustomServerDialogButton> arrayList = new ArrayList<WFCustomServerDialogButton>();

        // Each button's fields are optional: missing texts stay null and missing flags stay false.
        // has() is checked first because getString and getBoolean throw on absent keys.
        for (int indx = 0; indx < buttonJsonObject.length(); ++indx) {

            JSONObject buttonObject = buttonJsonObject.getJSONObject(indx);

            String text = null;
            String buttonType = null;
            String url = null;

            boolean removeFromBar = false;
            boolean requiresRemoval = false;

            if (buttonObject.has("button_text")) {
                text = buttonObject.getString("button_text");
            }

            if (buttonObject.has("button_type")) {
                buttonType = buttonObject.getString("button_type");
            }

            if (buttonObject.has("button_url")) {
                url = buttonObject.getString("button_url");
            }

            if (buttonObject.has("remove_from_bar")) {
                removeFromBar = buttonObject.getBoolean("remove_from_bar");
            }

            if (buttonObject.has("requires_removal")) {
                requiresRemoval = buttonObject.getBoolean("requires_removal");
            }

            WFCustomServerDialogButton button = new WFCustomServerDialogButton(buttonType, text, removeFromBar, requiresRemoval, url);
            arrayList.add(button);
        }

        WFCustomServerDialog customServerDialog = new WFCustomServerDialog(title, message, messageType, arrayList, cellHeaderText, cellDetailText, messageImage, priority, dialogMetaData);

        return customServerDialog;
    }

    /**
     * Returns the sendkey value as text; a missing key throws JSONException.
     */
    @Override
    public String parseSendKeyResult(JSONObject iResponseObject) throws JSONException {
        return iResponseObject.getString("sendkey");
    }

    /**
     * Each sub-parser accepts null. So a missing mission_level gives a null level, missing
     * missions an empty list, and missing completed_missions a null list, and coin defaults to -1.
     */
    @Override
    public WFMissionResult parseMissionResult(JSONObject jsonObject) {
        return new WFMissionResult(
                parseLevel(jsonObject.optJSONObject("mission_level")),
                parseMissionLevelUp(jsonObject.optJSONObject("mission_level_up")),
                parseMissions(jsonObject.optJSONObject("missions")),
                parseCompletedMissions(jsonObject.optJSONArray("completed_missions")),
                jsonObject.optLong("coin", -1));

    }

    /**
     * A null object gives null. The integers default to 0 and the texts to "".
     */
    @Override
    public MissionLevel parseLevel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        String name = jsonObject.optString("name");
        String description = jsonObject.optString("description");
        int level = jsonObject.optInt("level");
        int currentStars = jsonObject.optInt("current_stars");
        int completeStars = jsonObject.optInt("complete_stars");
        String rewardItem = jsonObject.optString("reward_item");
        int rewardCoin = jsonObject.optInt("reward_coin");

        return new MissionLevel(name, description, rewardItem, level, currentStars, completeStars, rewardCoin);

    }

    /**
     * A null object gives null. Missing reward items become null through the explicit fallback,
     * while missing coin amounts become 0.
     */
    public LevelUpReward2 parseMissionLevelUp(JSONObject jsonObject) {
        LevelUpReward2 levelUpReward = null;

        if (jsonObject != null) {
            int rewardCoin = jsonObject.optInt("reward_coin");
            String rewardItem = jsonObject.optString("reward_item", null);
            int nextRewardCoin = jsonObject.optInt("next_reward_coin");
            String nextRewardItem = jsonObject.optString("next_reward_item", null);

            levelUpReward = new LevelUpReward2(rewardCoin, rewardItem, nextRewardCoin, nextRewardItem);
        }

        return levelUpReward;

    }

    /**
     * Each key's value should be a mission object. Non-object values are skipped, the keys
     * themselves are dropped, and missions follow key iteration order.
     */
    @Override
    public List<Mission> parseMissions(JSONObject jsonObject) {
        List<Mission> missions = new ArrayList<Mission>();
        if (jsonObject != null) {
            Iterator<?> keys = jsonObject.keys();
            while (keys.hasNext()) {
                JSONObject mission = jsonObject.optJSONObject((String) keys.next());
                if (mission != null) {
                    Mission parsedMission = parseMission(mission);
                    missions.add(parsedMission);
                }
            }
        }

        return missions;

    }

    /**
     * A null array gives null rather than an empty list. Entries that are not integers become 0
     * through optInt.
     */
    public List<Integer> parseCompletedMissions(JSONArray jsonArray) {
        List<Integer> completedMissionList;

        if (jsonArray == null) {
            completedMissionList = null;
        } else {
            completedMissionList = new ArrayList<Integer>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                completedMissionList.add(jsonArray.optInt(i));
            }
        }

        return completedMissionList;

    }

    /**
     * The whole object is also passed as JSON text. tasks and status are passed as raw arrays,
     * which are null when absent.
     */
    public Mission parseMission(JSONObject jsonObject) {
        return new Mission(
                jsonObject.optInt("id"),
                jsonObject.optString("name"),
                jsonObject.optString("title"),
                jsonObject.optString("description"),
                jsonObject.optInt("reward"),
                jsonObject.optInt("price"),
                jsonObject.optString("coin_product"),
                jsonObject.optJSONArray("tasks"),
                jsonObject.optJSONArray("status"),
                jsonObject.toString());

    }

    /**
     * A null array gives an empty list. Non-object entries and unrecognized types become null
     * entries, so the list keeps the array's length and positions.
     */
    @Override
    public List<MissionRequirement> parseRequirements(JSONArray jsonArray) {

        List<MissionRequirement> requirementList = new ArrayList<MissionRequirement>();

        if (jsonArray != null) {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonRequirement = jsonArray.optJSONObject(i);
                MissionRequirement req = parseTask(jsonRequirement);
                requirementList.add(req);
            }
        }

        return requirementList;

    }

    /**
     * The type text chooses the requirement through MissionRequirement.createRequirement, and load
     * is called only on a non-null result. A missing type is passed as "".
     */
    public MissionRequirement parseTask(JSONObject jsonObject) {
        MissionRequirement req = null;

        if (jsonObject != null) {

            String type = jsonObject.optString("type");

            if (type != null) {
                req = MissionRequirement.createRequirement(type);
                if (req != null) {
                    req.load(jsonObject);
                }
            }
        }

        return req;

    }

    /**
     * Entries whose key or value cannot be read as a string key with an integer value are skipped.
     * For example, {"a":2,"b":"x"} gives {a=2}.
     */
    private static Map<String, Integer> parseExperimentVariants(JSONObject iJsonObject) {
        Map<String, Integer> variants = new HashMap<String, Integer>();
        Iterator<?> iter = iJsonObject.keys();
        while (iter.hasNext()) {
            try {
                String key = (String)iter.next();
                variants.put(key, iJsonObject.getInt(key));
            } catch (Exception e) {
                // key cannot be retrieved
            }
        }
        return variants;
    }
}
