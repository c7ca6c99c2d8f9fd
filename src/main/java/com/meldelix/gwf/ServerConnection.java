/*
 * Builds each request URL from the configured server address plus a path, then runs the request on
 * a new thread with a fresh HttpClient that is shut down afterwards. The status and body go into a
 * Reply, which a per-call ReplyReader turns into one or more Bundles posted to the caller's
 * Handler. Unless a call passes its own header, the Authorization value is read from the static
 * current user when the call is made. A network or reading failure, or an exception thrown by a
 * reader, ends in one message with what FAILED and an empty Bundle apart from "ResponseCode".
 * Calls given no Handler, such as addLog, send the request and only log failures.
 */
package com.meldelix.gwf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.WordGame;
import com.meldelix.hanging.game.WordMove;
import com.meldelix.hanging.game.WordUser;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The old version's connection to the game server at the "ServerUrl" setting. Each call sends one
 * HTTP request on its own thread and hands the reply to the caller's Handler: XML replies are read
 * with XmlParser (games, moves, chat) or UserXmlParser (users), the hanging-user calls read JSON.
 * The Bundle always holds "ResponseCode"; arg1 is 102 for a 2xx reply, else 101; arg2 is the
 * status. A request that gets no reply is reported as what 101 with status 0.
 */
public class ServerConnection {

    private static final String LOG_TAG = "ServerConnection";

    /**
     * Request codes used as Message.what, so a Handler can tell which call a reply belongs to; the
     * numbers are not contiguous.
     */
    public static final int FIND_USER = 1;
    public static final int ADD_GAME = 3;
    public static final int ADD_MOVE = 4;
    public static final int LOGIN = 5;
    public static final int ADD_USER = 6;
    public static final int ADD_CHAT_MESSAGE = 7;
    public static final int GET_SINGLE_GAME = 10;
    public static final int APP_FRIEND = 13;
    public static final int LOGIN_FB = 14;
    public static final int SEND_FACEBOOK_ID = 15;
    public static final int OBSERVE_GAME = 50;
    public static final int STOP_OBSERVING = 51;
    public static final int GET_OBSERVERS = 52;
    /**
     * FAILED and SUCCEEDED are always the arg1 of posted messages, and FAILED is also used as what
     * for transport failures, unreadable replies and some non-2xx replies.
     */
    public static final int FAILED = 101;
    public static final int SUCCEEDED = 102;
    /**
     * The what of each per-game message that getGames posts after its summary message.
     */
    public static final int GAME_NOTIFICATION = 104;

    /**
     * Used for both the connect timeout and the socket read timeout, so one request can hold its
     * thread for well over 30 seconds in total.
     */
    private static final int TIMEOUT_MS = 30000;
    /**
     * Content type given to every XML request body.
     */
    private static final String XML = "application/xml";

    /**
     * When no response arrives, code stays 0 and body stays null, so ok() is false.
     */
    private static class Reply {
        int code;
        String body;
        /**
         * Only 2xx counts as success: 201 is ok, while 304 and 0 are not.
         */
        boolean ok() { return code >= 200 && code < 300; }
    }

    /**
     * Runs on the request thread after a response; any exception it throws is turned into a FAILED
     * message with an empty Bundle.
     */
    private interface ReplyReader {
        void read(Reply reply) throws Exception;
    }

    /**
     * A new client per request; send shuts it down after one use, so connections are not reused.
     */
    public static HttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        return new DefaultHttpClient(params);
    }

    /**
     * Falls back to "unknown" when the id is null or the permission is missing; the result is
     * URL-encoded into the login and sign-up queries.
     */
    public static String getUdid(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String udid = null;
        try {
            udid = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            ConsoleLog.printInfo(LOG_TAG, "no device id: " + e);
        }
        return (udid == null) ? "unknown" : udid;
    }

    /**
     * getBytes uses the platform default charset; NO_WRAP keeps the result on a single line.
     */
    public static String base64Encode(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    // ---- games, moves, chat ----

    public void getGames(String gameType, long lastUpdate, long lastServerMoveId, int lastChatId, int requestType, final Handler handler) {
        // Only gameType is URL-encoded; the numeric values are appended as they are.
        send("GET", "/games.xml?game_type=" + enc(gameType) + "&last_update=" + lastUpdate + "&last_move_id=" + lastServerMoveId
                + "&last_chat_id=" + lastChatId + "&request_type=" + requestType, null, null, handler, new ReplyReader() {
            public void read(Reply reply) throws Exception {
                if (!reply.ok()) {
                    // On a non-2xx reply only this message is sent, with what FAILED, and no game
                    // messages follow.
                    post(handler, FAILED, reply, new Bundle());
                    return;
                }
                XmlParser parser = new XmlParser();
                parseXml(reply.body, parser);
                Bundle data = parser.getParsedData();
                // A missing or non-numeric flag reads as 0 and "1" reads as 1, via
                // AlphaNumericParser.
                data.putInt("ForceDbReset", AlphaNumericParser.parseInt(data.getString("force_db_reset")));
                data.putInt("ForceGameDbReset", AlphaNumericParser.parseInt(data.getString("force_game_db_reset")));
                // The summary is posted before the games, and the Handler's queue delivers them in
                // that order.
                post(handler, SUCCEEDED, reply, data);
                ArrayList<Bundle> games = parser.getParsedGameInfo();
                if (games != null) {
                    for (Bundle game : games) {
                        // post adds "ResponseCode" to each game Bundle as well.
                        post(handler, GAME_NOTIFICATION, reply, game);
                    }
                }
            }
        });
    }

    public void getSingleGame(int serverId, Handler handler) {
        sendXml("GET", "/games/" + serverId + ".xml", null, GET_SINGLE_GAME, handler);
    }

    public void addGame(WordGame game, Handler handler) {
        sendXml("POST", "/games.xml", game.toXml(), ADD_GAME, handler);
    }

    public void addGame(WordGame game, int opponentServerId, Handler handler) {
        sendXml("POST", "/games.xml?opponent_id=" + opponentServerId, game.toXml(), ADD_GAME, handler);
    }

    public void addMove(Handler handler, WordMove move, String lastWordPlayed, int lastScoreValue) {
        // The last word is URL-encoded into the query, and the move itself goes as the XML body.
        sendXml("POST", "/moves.xml?last_word=" + enc(lastWordPlayed) + "&last_score=" + lastScoreValue, move.toXml(), ADD_MOVE, handler);
    }

    public void addChatMessage(ChatMessage message, Handler handler) {
        sendXml("POST", "/chat_messages.xml", message.toXml(), ADD_CHAT_MESSAGE, handler);
    }

    public void startObservingGame(WordGame game, Handler handler) {
        // No body, so the POST carries no entity and no content type.
        sendXml("POST", "/games/" + game.mServerId + "/observe.xml", null, OBSERVE_GAME, handler);
    }

    public void stopObserving(Handler handler) {
        // The request is built as HttpDelete, which cannot carry a body.
        sendXml("DELETE", "/observers.xml", null, STOP_OBSERVING, handler);
    }

    /** The reply is a JSON object of user id to the id of the game that user observes. */
    public void getObservers(ArrayList<Long> userIds, final Handler handler) {
        // The ids are joined with literal commas, e.g. [5, 9] gives "user_ids=5,9", and an empty
        // list gives "user_ids=".
        send("GET", "/observers.json?user_ids=" + join(userIds), null, null, handler, new ReplyReader() {
            public void read(Reply reply) throws Exception {
                Bundle data = new Bundle();
                if (reply.ok()) {
                    HashMap<Long, Long> usersToGames = new HashMap<Long, Long>();
                    JSONObject json = new JSONObject(reply.body);
                    for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                        String key = keys.next();
                        // A key that is not a long, or a value that is not a number, throws, and
                        // send then posts FAILED instead of GET_OBSERVERS.
                        usersToGames.put(Long.valueOf(key), json.getLong(key));
                    }
                    // On a non-2xx reply the message is still GET_OBSERVERS, but with arg1 FAILED
                    // and no "ResponseData".
                    data.putSerializable("ResponseData", usersToGames);
                }
                post(handler, GET_OBSERVERS, reply, data);
            }
        });
    }

    public void addLog(String log) {
        // No Handler and no reader, so nothing is reported back; the log text is escaped so it
        // cannot break the element.
        send("POST", "/logs.xml", "<log>" + escape(log) + "</log>", XML, null, null);
    }

    // ---- users ----

    public void login(WordUser user, Handler handler, Context context) {
        // Authenticates with the given user's own header rather than with the current user's.
        sendUser("POST", "/users/login.xml?udid=" + enc(getUdid(context)), user.toXML(), user.mEncodedAuthentication, LOGIN, handler);
    }

    public void addUser(WordUser user, Handler handler, Context context) {
        // Passes a null header, so a sign-up sends no Authorization.
        sendUser("POST", "/users.xml?udid=" + enc(getUdid(context)), user.toXML(), null, ADD_USER, handler);
    }

    public void loginFb(String accessToken, Handler handler, Context context) {
        // The token travels URL-encoded in the query; there is no body and no Authorization
        // header.
        sendUser("POST", "/users/login_fb.xml?access_token=" + enc(accessToken) + "&udid=" + enc(getUdid(context)), null, null, LOGIN_FB, handler);
    }

    public void sendMyFacebookId(long facebookId, Handler handler) {
        sendUser("PUT", "/users/facebook.xml?fb_uid=" + facebookId, null, currentAuthentication(), SEND_FACEBOOK_ID, handler);
    }

    /** One message per friend who plays (arg1 102), then one with arg1 101 that ends the list. */
    public void sendAppFriendList(final ArrayList<Long> facebookIds, final Handler handler) {
        // The ids are numbers, so joining them needs no XML escaping; the current user's header is
        // added by the shorter send.
        send("POST", "/users/facebook_friends.xml", "<fb_uids>" + join(facebookIds) + "</fb_uids>", XML, handler, new ReplyReader() {
            public void read(Reply reply) throws Exception {
                if (reply.ok()) {
                    for (Bundle user : parseUsers(reply.body)) {
                        // Each friend Bundle gets its own "ResponseCode", because post is not used
                        // here.
                        user.putInt("ResponseCode", reply.code);
                        Message msg = Message.obtain(null, APP_FRIEND, SUCCEEDED, reply.code);
                        msg.setData(user);
                        handler.sendMessage(msg);
                    }
                }
                // The end message is sent after the friends and also after a non-2xx reply; if the
                // request fails or the XML cannot be parsed, a message with what FAILED arrives
                // instead and no end message is sent.
                Message end = Message.obtain(null, APP_FRIEND, FAILED, reply.code);
                end.getData().putInt("ResponseCode", reply.code);
                handler.sendMessage(end);
            }
        });
    }

    public void sendSingleAppFriend(long facebookId, Handler handler) {
        // Uses the same what as sendAppFriendList but goes through sendUser, so exactly one
        // message arrives, with a 404 status if the server returns no user.
        sendUser("GET", "/users/facebook_friends.xml?fb_uids=" + facebookId, null, currentAuthentication(), APP_FRIEND, handler);
    }

    public void findUser(ArrayList<String> emails, ArrayList<String> phoneNumbers, String userName, int page, Handler handler) {
        // Each email and phone number is URL-encoded separately and then joined with commas.
        sendUser("GET", "/users/search.xml?emails=" + join(emails) + "&phone_numbers=" + join(phoneNumbers)
                + "&name=" + enc(userName) + "&page=" + page, null, currentAuthentication(), FIND_USER, handler);
    }

    /** what is 102 with the user's fields on a 2xx reply, else 101. */
    public void getUserInfo(int serverId, final Handler handler) {
        send("GET", "/users/" + serverId + ".xml", null, null, handler, new ReplyReader() {
            public void read(Reply reply) throws Exception {
                ArrayList<Bundle> users = reply.ok() ? parseUsers(reply.body) : new ArrayList<Bundle>();
                // Here what is FAILED or SUCCEEDED rather than a request code, while arg1 still
                // follows the status, so a 2xx reply with no user gives what 101 and arg1 102.
                post(handler, users.isEmpty() ? FAILED : SUCCEEDED, reply, users.isEmpty() ? new Bundle() : users.get(0));
            }
        });
    }

    /** what is 102 on a 2xx reply, else 101 with the server's errors under "SettingsError". */
    public void putUserInfo(int serverId, String name, String email, String phoneNumber, String password,
            String passwordConfirmation, final Handler handler) {
        // Each field is escaped, and a null field becomes an empty element.
        String xml = "<user><name>" + escape(name) + "</name><email>" + escape(email) + "</email><phone_number>"
                + escape(phoneNumber) + "</phone_number><password>" + escape(password) + "</password><password_confirmation>"
                + escape(passwordConfirmation) + "</password_confirmation></user>";
        send("PUT", "/users/" + serverId + ".xml", xml, XML, handler, new ReplyReader() {
            public void read(Reply reply) throws Exception {
                Bundle data = new Bundle();
                // Errors are read only from a non-empty non-2xx body, joined with newlines, e.g.
                // ["Email taken", "Name blank"] gives "Email taken\nName blank"; a body that is
                // not XML makes the parser throw, which ends in FAILED with an empty Bundle.
                if (!reply.ok() && reply.body != null && reply.body.length() > 0) {
                    XmlParser parser = new XmlParser();
                    parseXml(reply.body, parser);
                    StringBuilder errors = new StringBuilder();
                    for (String error : parser.getUserSettingsErrors()) {
                        errors.append(errors.length() > 0 ? "\n" : "").append(error);
                    }
                    data.putString("SettingsError", errors.toString());
                }
                post(handler, reply.ok() ? SUCCEEDED : FAILED, reply, data);
            }
        });
    }

    public void sendTapJoyAdBuy(String udid, String appId, String appVersion) {
        // Fire-and-forget: there is no Handler, and failures are only logged.
        send("POST", "/ad_installs.xml?udid=" + enc(udid) + "&app_id=" + enc(appId) + "&version=" + enc(appVersion), null, null, null, null);
    }

    // ---- the hanging user: xp, coins, avatar, level ----

    public void getHangingUserData(String gameType, Handler handler) {
        sendHangingUser("GET", "/hanging_users/current.json?game_type=" + enc(gameType), handler);
    }

    public void addXpToHangingUser(String gameType, int points, int level, long moveId, Handler handler) {
        sendHangingUser("POST", "/hanging_users/current/xp.json?game_type=" + enc(gameType) + "&points=" + points
                + "&level=" + level + "&move_id=" + moveId, handler);
    }

    /** The Bundle holds "ok" and, when the server sends it, the new balance under "coins". */
    public void purchaseLifeLine(String gameType, final Handler handler) {
        send("POST", "/hanging_users/current/lifelines.json?game_type=" + enc(gameType), null, null, handler, new ReplyReader() {
            public void read(Reply reply) throws Exception {
                Bundle data = new Bundle();
                // On a non-2xx reply an empty object is used, so "ok" is false and no "coins" key
                // is set.
                JSONObject json = reply.ok() ? new JSONObject(reply.body) : new JSONObject();
                // On a 2xx reply, a missing "ok" field counts as true.
                data.putBoolean("ok", reply.ok() && json.optBoolean("ok", true));
                if (json.has("coins")) {
                    data.putInt("coins", json.getInt("coins"));
                }
                post(handler, reply.ok() ? SUCCEEDED : FAILED, reply, data);
            }
        });
    }

    /** The Bundle holds each reply field under its name (true for the avatar saved); what 102 or 101. */
    public void updateAvatar(String gameType, String avatar, final Handler handler) {
        send("PUT", "/hanging_users/current/avatar.json?game_type=" + enc(gameType) + "&avatar=" + enc(avatar), null, null, handler,
                new ReplyReader() {
            public void read(Reply reply) throws Exception {
                // jsonToBundle keeps booleans and ints typed, turns other values into strings and
                // drops JSON nulls.
                Bundle data = reply.ok() ? jsonToBundle(new JSONObject(reply.body)) : new Bundle();
                post(handler, reply.ok() ? SUCCEEDED : FAILED, reply, data);
            }
        });
    }

    /** The Bundle holds only each user's server id mapped to that user's avatar. */
    public void getAvatars(String gameType, ArrayList<Integer> userIds, final Handler handler) {
        send("GET", "/hanging_users/avatars.json?game_type=" + enc(gameType) + "&user_ids=" + join(userIds), null, null, handler,
                new ReplyReader() {
            public void read(Reply reply) throws Exception {
                Bundle data = new Bundle();
                if (reply.ok()) {
                    JSONObject json = new JSONObject(reply.body);
                    for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                        String key = keys.next();
                        // Every value is stored as a string, e.g. 7 becomes "7", and a JSON null
                        // is stored as a null String.
                        data.putString(key, json.isNull(key) ? null : json.get(key).toString());
                    }
                }
                // what equals arg1 here, and no "ResponseCode" is added to the Bundle.
                Message msg = Message.obtain(null, reply.ok() ? SUCCEEDED : FAILED, reply.ok() ? SUCCEEDED : FAILED, reply.code);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    // ---- helpers ----

    private void sendHangingUser(String method, String path, final Handler handler) {
        // Shared by the calls that read back the player's xp, coins, avatar and level.
        send(method, path, null, null, handler, new ReplyReader() {
            public void read(Reply reply) throws Exception {
                Bundle data = new Bundle();
                if (reply.ok()) {
                    JSONObject json = new JSONObject(reply.body);
                    // optInt gives 0 for a missing or non-numeric field, so a 2xx reply without
                    // "xp" reports 0.
                    data.putInt("HangingXp", json.optInt("xp"));
                    data.putInt("HangingCoin", json.optInt("coins"));
                    // isNull is also true for a missing key, so both a JSON null and an absent
                    // avatar give a Java null rather than the text "null".
                    data.putString("HangingAvatar", json.isNull("avatar") ? null : json.optString("avatar", null));
                    data.putInt("HangingLevel", json.optInt("level"));
                }
                post(handler, reply.ok() ? SUCCEEDED : FAILED, reply, data);
            }
        });
    }

    /** Sends XML and hands the flat XmlParser data on as message what. */
    private void sendXml(String method, String path, String xml, final int what, final Handler handler) {
        send(method, path, xml, XML, handler, new ReplyReader() {
            public void read(Reply reply) throws Exception {
                Bundle data = new Bundle();
                // The body is parsed whatever the status, as long as it looks like XML, so a
                // non-2xx XML body still reaches the Handler; an empty or non-XML body gives only
                // "ResponseCode".
                if (reply.body != null && reply.body.trim().startsWith("<")) {
                    XmlParser parser = new XmlParser();
                    parseXml(reply.body, parser);
                    data = parser.getParsedData();
                }
                post(handler, what, reply, data);
            }
        });
    }

    /** Sends a user request and hands the first user of the reply on as message what. */
    private void sendUser(String method, String path, String xml, String authentication, final int what, final Handler handler) {
        send(method, path, xml, XML, authentication, handler, new ReplyReader() {
            public void read(Reply reply) throws Exception {
                // Users are parsed only from a 2xx XML body.
                ArrayList<Bundle> users = (reply.ok() && reply.body != null && reply.body.trim().startsWith("<"))
                        ? parseUsers(reply.body) : new ArrayList<Bundle>();
                Reply found = reply;
                // A 2xx reply with no user is reported as status 404, so arg1 is FAILED and arg2
                // is 404.
                if (reply.ok() && users.isEmpty()) {
                    found = new Reply();
                    found.code = 404;
                }
                post(handler, what, found, users.isEmpty() ? new Bundle() : users.get(0));
            }
        });
    }

    /**
     * Uses the current user's header at the time of the call, or none when no user is set.
     */
    private void send(String method, String path, String body, String contentType, Handler handler, ReplyReader reader) {
        send(method, path, body, contentType, currentAuthentication(), handler, reader);
    }

    private void send(final String method, final String path, final String body, final String contentType,
            final String authentication, final Handler handler, final ReplyReader reader) {
        // The URL is built on the caller's thread before the request thread starts, so a later
        // change to the setting does not affect a request already made; the default is localhost.
        final String url = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost") + path;
        new Thread(new Runnable() {
            public void run() {
                Reply reply = new Reply();
                try {
                    HttpRequestBase request;
                    // Any method other than POST, PUT or DELETE, GET included, becomes an HttpGet.
                    if ("POST".equals(method)) {
                        request = new HttpPost(url);
                    } else if ("PUT".equals(method)) {
                        request = new HttpPut(url);
                    } else if ("DELETE".equals(method)) {
                        request = new HttpDelete(url);
                    } else {
                        request = new HttpGet(url);
                    }
                    // A body is attached only to POST and PUT, the request types that can carry an
                    // entity; GET and DELETE drop it.
                    if (body != null && request instanceof HttpEntityEnclosingRequestBase) {
                        StringEntity entity = new StringEntity(body, "UTF-8");
                        entity.setContentType(contentType);
                        ((HttpEntityEnclosingRequestBase) request).setEntity(entity);
                    }
                    if (authentication != null) {
                        request.setHeader("Authorization", authentication);
                    }
                    HttpClient client = createHttpClient();
                    try {
                        HttpResponse response = client.execute(request);
                        reply.code = response.getStatusLine().getStatusCode();
                        // A response without an entity gives an empty body, so body is null only
                        // when no response was read.
                        reply.body = (response.getEntity() == null) ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
                    } finally {
                        // Runs even when reading the body throws, so the connection is always
                        // released.
                        client.getConnectionManager().shutdown();
                    }
                } catch (Exception e) {
                    // Covers connection errors, timeouts and failures while reading the body; if
                    // the status was already read, arg2 still carries it, e.g. 200, with arg1
                    // SUCCEEDED.
                    ConsoleLog.printInfo(LOG_TAG, method + " " + path + " failed: " + e);
                    if (handler != null) {
                        post(handler, FAILED, reply, new Bundle());
                    }
                    return;
                }
                // With a Handler but no reader, a successful request posts nothing.
                if (handler == null || reader == null) {
                    return;
                }
                try {
                    // The reader runs on this background thread, and its messages are delivered on
                    // the Handler's looper.
                    reader.read(reply);
                } catch (Exception e) {
                    ConsoleLog.printInfo(LOG_TAG, method + " " + path + " unreadable reply: " + e);
                    post(handler, FAILED, reply, new Bundle());
                }
            }
        }).start();
    }

    /**
     * Writes "ResponseCode" into the caller's Bundle, and arg1 comes from the status, not from
     * what.
     */
    private static void post(Handler handler, int what, Reply reply, Bundle data) {
        data.putInt("ResponseCode", reply.code);
        Message msg = Message.obtain(null, what, reply.ok() ? SUCCEEDED : FAILED, reply.code);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Read on every call, so the header follows whoever is the current user at that moment.
     */
    private static String currentAuthentication() {
        return (CurrentUser.mCurrentUser == null) ? null : CurrentUser.mCurrentUser.mEncodedAuthentication;
    }

    /**
     * A new factory and parser are created for each parse, and namespace awareness is turned on.
     */
    private static void parseXml(String xml, DefaultHandler handler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
    }

    private static ArrayList<Bundle> parseUsers(String xml) throws Exception {
        UserXmlParser parser = new UserXmlParser();
        parseXml(xml, parser);
        return parser.getParsedUserData();
    }

    /**
     * Only Boolean and Integer values stay typed; longs, doubles and nested objects become
     * strings, e.g. {"saved":true,"coins":12,"x":1.5} gives a boolean, an int and "1.5", and a
     * JSON null is skipped.
     */
    private static Bundle jsonToBundle(JSONObject json) throws Exception {
        Bundle data = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof Boolean) {
                data.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                data.putInt(key, (Integer) value);
            } else if (!json.isNull(key)) {
                data.putString(key, value.toString());
            }
        }
        return data;
    }

    /**
     * A null list gives ""; each value is encoded but the commas are not, e.g. ["a b", "c"] gives
     * "a+b,c".
     */
    private static String join(ArrayList<?> values) {
        StringBuilder joined = new StringBuilder();
        if (values != null) {
            for (Object value : values) {
                joined.append(joined.length() > 0 ? "," : "").append(enc(String.valueOf(value)));
            }
        }
        return joined.toString();
    }

    /**
     * A null value is sent as an empty parameter; UTF-8 is a charset every Java platform must
     * support, so the fallback is not expected to run.
     */
    private static String enc(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * "&" is replaced first so the entities added after it are not escaped again, e.g. "a<b&c"
     * becomes "a&lt;b&amp;c"; quotes are left as they are, which is enough for element text.
     */
    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
