/*
 * State and endpoints of the stand-in game server (see StandInServer): users, sessions, games,
 * moves, chat messages, coins, all in memory. Ids come from one rising sequence, so move and chat
 * ids grow as the client's moves_since / chat_messages_since expect. Moves are kept and echoed
 * opaquely: the game rules run in the client. Every call runs under this object's lock.
 */
package com.meldelix.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelix.standin.server.StandInServer.Request;
import com.meldelix.standin.server.StandInServer.Response;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each request goes through handle, which first resolves the caller with currentUser and then
 * routes on the path's first segment; all private helpers run inside handle's lock and share the
 * users, sessions and games maps and the single id counter.
 */
final class GameService {

    /** The client's local pass-and-play opponent ("Player 2"); no account has this id. */
    static final long PASS_AND_PLAY_ID = 4;
    /**
     * Written by withSession as the Set-Cookie value and looked up by name in currentUser, so both
     * sides depend on this one constant.
     */
    static final String SESSION_COOKIE = "session_id";
    /** The client's own default lifeline price (HangingAppConfig "LifelineCost"). */
    static final int LIFELINE_COST = 20;

    /**
     * The mission levels: each is named by its number (as the client shows it) and gives the stars
     * that complete it, its reward (coins or an item of the client's level-up rewards) and its
     * missions; a mission's reward is its stars, its price the coins a buyout costs, its tasks the
     * client's requirement types. Past the last level no missions are left.
     */
    private static final JsonArray MISSION_LEVELS = JsonParser.parseString("["
        + level("1", "Getting Started", 2, 50, "",
            mission(1, "visit_store", "Window Shopper", "Visit the store", 1, 10, "{'type':'Visit','destination':'store','count':1}"),
            mission(2, "change_avatar", "New Look", "Change your avatar", 1, 20, "{'type':'Configure','setting':'avatar','count':1}"),
            mission(3, "win_games", "Winner", "Win 3 games", 2, 50, "{'type':'Win','count':3}")) + ","
        + level("2", "Word Smith", 4, 100, "",
            mission(4, "score_words", "High Scorer", "Build 2 words worth 10 or more", 2, 40,
                "{'type':'BuildWordScore','min':10,'max':1000,'count':2}"),
            mission(5, "visit_friends", "Social", "Visit your Facebook friends", 1, 10,
                "{'type':'Visit','destination':'facebookfriends','count':1}"),
            mission(6, "change_balloons", "Up and Away", "Change your balloons", 1, 20,
                "{'type':'Configure','setting':'balloons','count':1}")) + ","
        + level("3", "Master Builder", 5, 0, "BAL_MSNCASTLE",
            mission(7, "win_more", "Champion", "Win 5 games", 3, 80, "{'type':'Win','count':5}"),
            mission(8, "q_word", "Quirky", "Build a word with a Q", 1, 30, "{'type':'BuildWordRegex','regex':'q','count':1}"),
            mission(9, "change_background", "Scenery", "Change your background", 1, 20,
                "{'type':'Configure','setting':'backgrounds','count':1}"))
        + "]").getAsJsonArray();

    /**
     * The JSON is built with single quotes and values pasted in unescaped; Gson's JsonParser
     * parses leniently, which accepts the quotes, but a name or description containing an
     * apostrophe would break the parse of MISSION_LEVELS. For example level("1", ..., 2, 50, "")
     * yields complete_stars 2, reward_coin 50 and an empty reward_item.
     */
    private static String level(String name, String description, int stars, int coins, String item, String... missions) {
        return "{'name':'" + name + "','description':'" + description + "','complete_stars':" + stars + ",'reward_coin':"
            + coins + ",'reward_item':'" + item + "','missions':[" + String.join(",", missions) + "]}";
    }

    /**
     * The task string is inserted raw as a JSON object inside tasks, and coin_product is always
     * empty; completeMission counts the tasks array against the client's turned-in status.
     */
    private static String mission(int id, String name, String title, String description, int stars, int price, String task) {
        return "{'id':" + id + ",'name':'" + name + "','title':'" + title + "','description':'" + description + "','reward':"
            + stars + ",'price':" + price + ",'coin_product':'','tasks':[" + task + "]}";
    }

    private static final class User {
        final long id;
        String login;
        String email;
        String name;
        String password;
        String phone;
        /** The Facebook user this account was created for, and the access tokens it logged in with. */
        String facebookId;
        /**
         * Searched by findByFacebookToken, so a token resolves to the first account in creation
         * order that holds it; tokens are only ever added here, never removed.
         */
        final Set<String> facebookTokens = new HashSet<String>();
        final Instant createdAt = now();
        /**
         * Long.getLong reads the system property each time a User is built, so changing it affects
         * only accounts created afterwards; a missing or unparsable value gives 0.
         */
        long coins = Long.getLong("standin.startingCoins", 0L);
        long xp = 0;
        long level = 1;
        final List<String> inventory = new ArrayList<String>();
        /**
         * A set, unlike inventory: buying AVT_ROBOT twice puts it in inventory twice but in
         * purchased once.
         */
        final Set<String> purchased = new LinkedHashSet<String>();
        /**
         * Free-form keys copied from the update endpoint; userData writes them first, so a key
         * such as xp or coin here is overwritten by the real value.
         */
        final Map<String, String> extras = new LinkedHashMap<String, String>();
        /** Status JSON of each mission the client turned in (PUT mission), by mission name. */
        final Map<String, String> missions = new LinkedHashMap<String, String>();
        /** Mission level (1 = first of MISSION_LEVELS), stars earned in it, and ids of missions completed. */
        int missionLevel = 1;
        int missionStars;
        final List<Integer> completedMissions = new ArrayList<Integer>();
        /** Epoch seconds at which this user accepted the terms (POST users/accept_eula). */
        Long eulaAcceptedAt;
        String avatar;
        String balloons;
        String backgrounds;
        /**
         * Set by POST checkin, cleared by DELETE checkin or a non-positive game_id, and read by
         * GET checkin for other users.
         */
        Long checkinGameId;
        /** Games this user was sent in full; others come with all their moves and chat. */
        final Set<Long> knownGames = new HashSet<Long>();
        /** Games changed for this user since its last poll (a random game got its opponent). */
        final Set<Long> pendingGames = new HashSet<Long>();
        String gameToken;
        String networkToken;
        /**
         * Epoch seconds shared by both tokens; tokens() replaces both together.
         */
        long tokenExpiry;

        User(long id) {
            this.id = id;
        }
    }

    private static final class Game {
        final long id;
        final Instant createdAt = now();
        long createdBy;
        /**
         * True only while the game waits for a second player; createGame clears it on pairing and
         * sets wasMatchmaking, which stays true.
         */
        boolean matchmaking;
        boolean wasMatchmaking;
        /**
         * Drawn once in newGame and sent unchanged in every gameJson of this game.
         */
        final long randomSeed;
        /**
         * Opaque text from the client; only the nudge endpoint rewrites it, and then only when it
         * parses as a JSON object (otherwise it is replaced by a fresh object).
         */
        String gameData = "";
        /**
         * Creator first; may hold PASS_AND_PLAY_ID, which has no User, so lookups through
         * users.get must allow null.
         */
        final List<Long> userIds = new ArrayList<Long>();
        /**
         * Stored objects are also placed directly into responses and rewritten in place by merge.
         */
        final List<JsonObject> moves = new ArrayList<JsonObject>();
        final List<JsonObject> chats = new ArrayList<JsonObject>();
        /** Coin purchases made in this game: {user id, product id}. */
        final List<String[]> inventory = new ArrayList<String[]>();
        Instant nudgedAt;
        /** When a move was last made in it (its creation until then). */
        Instant playedAt = createdAt;

        Game(long id, long randomSeed) {
            this.id = id;
            this.randomSeed = randomSeed;
        }
    }

    private static final class Product {
        final String id;
        final String name;
        final String type;
        final int coinCost;
        /**
         * A one-use product costs coins but is never added to the buyer's inventory or purchased
         * set.
         */
        final boolean oneUse;

        Product(String id, String name, String type, int coinCost, boolean oneUse) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.coinCost = coinCost;
            this.oneUse = oneUse;
        }
    }

    private final SecureRandom random = new SecureRandom();
    /**
     * One counter for users, games, moves and chat messages: the first sign-up gets 101, its first
     * game 102, that game's first move 103. Ids below 101 are never issued, so PASS_AND_PLAY_ID
     * cannot clash with an account, and a single id never names both a user and a game.
     */
    private long nextId = 101;
    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    /**
     * Session token to user id; a login adds a new entry without dropping older ones, and only
     * merge removes entries.
     */
    private final Map<String, Long> sessions = new HashMap<String, Long>();
    private final Map<Long, Game> games = new LinkedHashMap<Long, Game>();
    /**
     * Key to user id, filled by stats/sendkey, one fresh key per call.
     */
    private final Map<String, Long> sendKeys = new HashMap<String, Long>();
    /** Coin products: the lifelines the client names, at the client's own default price, and avatars. */
    private final Map<String, Product> products = new LinkedHashMap<String, Product>();

    GameService() {
        String[][] lifelines = {
            {"LIFELINE_SUSPECTS", "Suspects"}, {"LIFELINE_EXTINGUISH", "Extinguish"},
            {"LIFELINE_REVIVE", "Revive"}, {"LIFELINE_CONJURE", "Conjure"}, {"LIFELINE_CONJURE2", "Conjure"},
            {"LIFELINE_TUNEUP", "Tune-up"}, {"LIFELINE_TUNEUP2", "Tune-up"}};
        for (String[] lifeline : lifelines) {
            // Every lifeline is one-use at LIFELINE_COST, so buying one only deducts coins; the
            // two numbered variants share their base's display name.
            products.put(lifeline[0], new Product(lifeline[0], lifeline[1], "lifeline", LIFELINE_COST, true));
        }
        // Avatars of the customize store's, kept once bought; the store lists KIM, SID and ZOE free.
        products.put("AVT_ROBOT", new Product("AVT_ROBOT", "Robot", "avatar", 100, false));
        // Ids are built by upper-casing the name, so Kim becomes AVT_KIM; cost 0 lets them be
        // bought with no coins.
        for (String name : new String[] {"Kim", "Sid", "Zoe"}) {
            String id = "AVT_" + name.toUpperCase();
            products.put(id, new Product(id, name, "avatar", 0, false));
        }
    }

    synchronized Response handle(Request r) {
        // The path is expected without a leading slash: "/games" splits to an empty first segment,
        // matches no case and ends in 404.
        String[] seg = r.path.split("/");
        String m = r.method;
        // Resolved before routing, so every endpoint sees the same caller; it is null when no
        // token, credentials or cookie match, and endpoints that need a caller answer 401.
        User me = currentUser(r);
        switch (seg[0]) {
            case "sessions":
                if (m.equals("POST") && r.path.equals("sessions/create")) {
                    return login(r);
                }
                // Any other sessions request, including another method on sessions/create, falls
                // through to the 404 at the end.
                break;
            case "users":
                return users(r, seg, me);
            case "games":
                if (me == null) {
                    return status(401);
                }
                // Plain "games": POST creates or joins a game, GET polls; other methods get 405.
                if (seg.length == 1) {
                    return m.equals("POST") ? createGame(r, me) : m.equals("GET") ? poll(r, me) : status(405);
                }
                // A non-numeric id parses to -1, which names no game; a game the caller is not in
                // is answered as if it did not exist.
                Game game = games.get(parseLong(seg[1], -1));
                if (game == null || !game.userIds.contains(me.id)) {
                    return status(404);
                }
                // The single game is sent in full, with all moves and chat, wrapped like a poll
                // answer.
                if (seg.length == 2 && m.equals("GET")) {
                    JsonObject result = new JsonObject();
                    JsonArray list = new JsonArray();
                    list.add(gameJson(game, true, 0, 0));
                    result.add("games", list);
                    result.add("user", userJson(me));
                    return Response.json(200, result);
                }
                if (seg.length == 3 && seg[2].equals("nudge") && m.equals("POST")) {
                    game.nudgedAt = now();
                    // The nudged player reads "nudged" (epoch seconds) in the game's data in their next poll.
                    JsonObject data = gameDataObject(game);
                    // The value is a string of epoch seconds, replacing any earlier nudge in the
                    // data.
                    data.addProperty("nudged", String.valueOf(game.nudgedAt.getEpochSecond()));
                    game.gameData = data.toString();
                    // Marks the game pending for the other players so their next poll returns it
                    // even with no new moves; the pass-and-play id has no User and is skipped.
                    for (long userId : game.userIds) {
                        User user = users.get(userId);
                        if (user != null && user != me) {
                            user.pendingGames.add(game.id);
                        }
                    }
                    return status(200);
                }
                break;
            case "moves":
                if (m.equals("POST")) {
                    return me == null ? status(401) : submitMove(r, me);
                }
                break;
            case "chat_messages":
                if (m.equals("POST")) {
                    return me == null ? status(401) : postChat(r, me);
                }
                break;
            case "user_data":
                return me == null ? status(401) : Response.json(200, userData(me));
            case "xp":
                if (me == null) {
                    return status(401);
                }
                // xp is added to the total; level only ever rises: stored 5 with level=3 stays 5,
                // and a missing or unparsable level keeps the stored one.
                me.xp += parseLong(r.query.get("xp"), 0);
                me.level = Math.max(me.level, parseLong(r.query.get("level"), me.level));
                return Response.json(200, userData(me));
            case "checkin":
                return me == null ? status(401) : checkin(r, me);
            case "coin_products":
                // Listed in insertion order: the seven lifelines, then Robot, Kim, Sid and Zoe.
                JsonArray list = new JsonArray();
                for (Product product : products.values()) {
                    list.add(productJson(product));
                }
                return Response.json(200, list);
            case "mtx_products":
                // The coin packs the store lists, each with its placeholder picture in the app's
                // assets; buying one needs a store's payment, which mtx_transactions below refuses.
                JsonArray packs = new JsonArray();
                for (int quantity : new int[] {100, 500}) {
                    JsonObject pack = new JsonObject();
                    pack.addProperty("product_identifier", "coins_" + quantity);
                    pack.addProperty("product_name", quantity + " Coins");
                    pack.addProperty("store_image_url", "coins_" + quantity + ".png");
                    pack.addProperty("description", "");
                    pack.addProperty("coin_quantity", quantity);
                    // Integer division first: 100/100 - 0.01 gives 0.99 and 500/100 - 0.01 gives
                    // 4.99.
                    pack.addProperty("store_price_usd", quantity / 100 - 0.01);
                    packs.add(pack);
                }
                return Response.json(200, packs);
            case "packages":
                // Nothing is sold for real money here, so there are no packages.
                return Response.json(200, new JsonArray());
            case "coin_transactions":
                if (m.equals("POST")) {
                    return me == null ? status(401) : buyCoinProduct(r, me);
                }
                break;
            case "mtx_transactions":
                // Real-money purchases: no store can pay here, so each one is refused.
                return errors(403, "Purchases with real money are not available on this server.");
            case "game_inventory":
                // The game is looked up by game_id alone; the caller only needs to be logged in.
                return me == null ? status(401) : gameInventory(r);
            case "public_data":
                if (m.equals("GET")) {
                    return publicData(r);
                }
                if (me == null) {
                    return status(401);
                }
                // given keeps the old value for a missing or empty parameter, so these fields can
                // be set but not cleared.
                me.avatar = given(r.query.get("avatar"), me.avatar);
                me.balloons = given(r.query.get("balloons"), me.balloons);
                me.backgrounds = given(r.query.get("backgrounds"), me.backgrounds);
                return status(200);
            case "mission":
                if (me == null) {
                    return status(401);
                }
                // The status is stored as raw text, unchecked; missionStatus parses it later and
                // treats anything that is not a JSON array as no progress.
                if (seg.length == 1 && m.equals("PUT") && r.query.get("mission") != null) {
                    me.missions.put(r.query.get("mission"), r.query.get("status"));
                    return status(200);
                }
                if (r.path.equals("mission/complete") && m.equals("POST")) {
                    return completeMission(r, me);
                }
                return status(404);
            case "update":
                if (me == null) {
                    return status(401);
                }
                // Every other query parameter overwrites the same key in extras, to be echoed by
                // user_data.
                for (Map.Entry<String, String> entry : r.query.entrySet()) {
                    if (!entry.getKey().equals("game_type") && !entry.getKey().equals("device_token")) {
                        me.extras.put(entry.getKey(), entry.getValue());
                    }
                }
                return status(200);
            case "incentivized_invite":
                if (me == null) {
                    return status(401);
                }
                // Nobody can be invited through Facebook from here.
                JsonObject invited = new JsonObject();
                invited.addProperty("users_invited", 0);
                return Response.json(200, invited);
            case "stats":
                if (r.path.equals("stats/sendkey")) {
                    if (me == null) {
                        return status(401);
                    }
                    // Each call issues a new 32-hex-character key without dropping earlier ones.
                    String key = token();
                    sendKeys.put(key, me.id);
                    JsonObject sendKey = new JsonObject();
                    sendKey.addProperty("sendkey", key);
                    return Response.json(200, sendKey);
                }
                // stats/batch: analytics events are accepted and not kept.
                return status(200);
            case "optimize":
                if (r.path.equals("optimize/v3/assignments") && m.equals("POST")) {
                    return assignments(r);
                }
                break;
            case "logs":
                return status(200);
            case "leaderboards.json":
                // No scores are kept here.
                return status(200);
            case "tweeter":
                if (m.equals("POST")) {
                    // No Twitter account can be linked here.
                    return status(403);
                }
                // Any non-POST tweeter request gets a placeholder HTML page.
                return page(r.path);
            case "patcher":
                return patchFile(r.path);
            case "jumps":
                if (r.path.equals("jumps/config")) {
                    // No remote config: the client keeps its defaults.
                    return status(404);
                }
                return page(r.path);
            default:
                break;
        }
        // Reached by the cases that break, such as a known segment with the wrong method, and by
        // unknown segments.
        return status(404);
    }

    // ---- users and sessions

    private Response users(Request r, String[] seg, User me) {
        String m = r.method;
        // Plain "users": POST signs up, GET looks up; other methods get 405.
        if (seg.length == 1) {
            return m.equals("POST") ? signUp(r) : m.equals("GET") ? lookUp(r) : status(405);
        }
        // Needs no caller; fb_ids is a comma list, blanks dropped, and only accounts with a
        // Facebook id can match.
        if (r.path.equals("users/matching_fbids")) {
            List<String> ids = split(r.query.get("fb_ids"), ",");
            JsonArray found = new JsonArray();
            for (User user : users.values()) {
                if (user.facebookId != null && ids.contains(user.facebookId)) {
                    JsonObject json = shortUserJson(user);
                    json.addProperty("fb_uid", user.facebookId);
                    found.add(json);
                }
            }
            return Response.json(200, found);
        }
        // Answers 200 even without a caller, recording nothing in that case.
        if (r.path.equals("users/accept_eula")) {
            if (me != null) {
                me.eulaAcceptedAt = now().getEpochSecond();
            }
            return status(200);
        }
        // From here on a caller is needed, except for users/<id>/edit, which returns any account's
        // JSON.
        if (me == null && !(seg.length == 3 && seg[2].equals("edit"))) {
            return status(401);
        }
        if (r.path.equals("users/gwf_token")) {
            return tokens(me);
        }
        if (r.path.equals("users/preview_merge.json")) {
            User other = mergeAccount(r, me);
            if (other == null) {
                return status(401);
            }
            JsonArray pair = new JsonArray();
            pair.add(shortUserJson(me));
            pair.add(shortUserJson(other));
            return Response.json(200, pair);
        }
        if (r.path.equals("users/merge.json")) {
            User other = mergeAccount(r, me);
            // to_user_id defaults to the caller's id, so it may be omitted, but if given it must
            // name the caller.
            if (other == null || parseLong(r.query.get("to_user_id"), me.id) != me.id) {
                return status(401);
            }
            merge(other, me);
            return status(200);
        }
        // For paths such as users/abc the id parses to -1 and the answer is 404.
        User user = users.get(parseLong(seg[1], -1));
        if (user == null) {
            return status(404);
        }
        if (seg.length == 3 && seg[2].equals("edit") && m.equals("GET")) {
            return Response.json(200, userJson(user));
        }
        if (seg.length == 2 && m.equals("PUT")) {
            // Only the caller's own account can be changed; PUT on another id gets 401.
            return user == me ? updateUser(r, me) : status(401);
        }
        return status(404);
    }

    private Response signUp(Request r) {
        // The body must be {"user": {...}}; anything else gets 400.
        JsonObject fields = object(jsonBody(r), "user");
        if (fields == null) {
            return status(400);
        }
        // The login falls back to the e-mail, so an e-mail-only sign-up uses it as the login.
        String login = text(fields, "login");
        if (login == null || login.isEmpty()) {
            login = text(fields, "email");
        }
        if (login == null || login.isEmpty()) {
            return status(400);
        }
        String email = text(fields, "email");
        String name = text(fields, "name");
        if (name == null || name.isEmpty()) {
            name = login;
        }
        // A username over 40 characters is refused like a taken one (the client tells them apart).
        if (findByLogin(login) != null || (email != null && findByLogin(email) != null) || findByName(name) != null
            || name.length() > 40) {
            return status(412);
        }
        User user = new User(nextId++);
        user.login = login;
        // The e-mail falls back to the login, so e-mail is never null for an account; findByLogin
        // and lookUp rely on that when they call equalsIgnoreCase and toLowerCase on it.
        user.email = email != null && !email.isEmpty() ? email : login;
        user.name = name;
        // May be null; login then answers 417 for this account rather than 401.
        user.password = text(fields, "password");
        user.phone = text(fields, "phone_number");
        users.put(user.id, user);
        // A successful sign-up is also a log-in: the answer carries a new session cookie.
        return withSession(Response.json(200, userJson(user)), user);
    }

    private Response login(Request r) {
        // The body must be {"login_request": {...}}; without a login field the request is treated
        // as a Facebook log-in with access_token.
        JsonObject request = object(jsonBody(r), "login_request");
        if (request == null) {
            return status(400);
        }
        String login = text(request, "login");
        if (login == null) {
            return facebookLogin(text(request, "access_token"));
        }
        User user = findByLogin(login);
        if (user == null) {
            return status(404);
        }
        String password = text(request, "password");
        if (password == null || !password.equals(user.password)) {
            // 417 tells an account that has no password (such as one made by Facebook log-in)
            // apart from a wrong password, which gets 401.
            return status(user.password == null || user.password.isEmpty() ? 417 : 401);
        }
        // A log-in sent with a Facebook access token (the sync screen's) attaches the token's
        // Facebook user to the account, unless another account holds that Facebook id; the answer
        // is the account as it stood before.
        Response response = withSession(Response.json(200, userJson(user)), user);
        // Only tried when the request carries an access token and the account has no Facebook id
        // yet; the Facebook data file is read only then.
        JsonObject me = r.accessToken != null && user.facebookId == null ? facebookUser() : null;
        if (me != null && text(me, "id") != null && findByFacebookId(text(me, "id")) == null) {
            user.facebookId = text(me, "id");
            user.facebookTokens.add(r.accessToken);
        }
        return response;
    }

    /**
     * A log-in with a Facebook access token: the account that logged in with the token before, else
     * the account of the token's Facebook user, else a new account for that user.
     */
    private Response facebookLogin(String token) {
        if (token == null || token.isEmpty()) {
            return status(400);
        }
        // A token seen before names its account directly, without reading the Facebook data file.
        User user = findByFacebookToken(token);
        if (user == null) {
            JsonObject me = facebookUser();
            String facebookId = text(me, "id");
            if (facebookId == null || facebookId.isEmpty()) {
                return status(404);
            }
            // Keeps the last account in creation order with that Facebook id, if several have it.
            for (User each : users.values()) {
                user = facebookId.equals(each.facebookId) ? each : user;
            }
            if (user == null) {
                user = new User(nextId++);
                String email = text(me, "email");
                // The Facebook e-mail becomes the login unless some account already uses it;
                // otherwise the login is "fb" plus the id, e.g. "fb12345".
                user.login = email != null && findByLogin(email) == null ? email : "fb" + facebookId;
                user.email = user.login;
                // First and last names joined and trimmed; with neither the name is empty, which
                // findByName can then match.
                user.name = (given(text(me, "first_name"), "") + " " + given(text(me, "last_name"), "")).trim();
                user.facebookId = facebookId;
                users.put(user.id, user);
            }
            // Remembered so the next log-in with this token is found by findByFacebookToken.
            user.facebookTokens.add(token);
        }
        return withSession(Response.json(200, userJson(user)), user);
    }

    /**
     * Facebook's answer to whose a token is. The Facebook stand-in (com.facebook.StandInData) signs
     * in only the user "me" of its data file, named by the system property facebook.standin.file,
     * so every token it gives out is that user's. Null without that file.
     */
    private static JsonObject facebookUser() {
        // With the property unset, Paths.get(null) throws; that, an unreadable file or bad JSON
        // all fall into the catch and give null.
        String path = System.getProperty("facebook.standin.file");
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            return object(JsonParser.parseString(text).getAsJsonObject(), "me");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The experiments service's assignments: each experiment asked for is in the group the system
     * property standin.experiments names for it ("name=group,..."), else in group 0; a group
     * other than 0 turns the experiment's "enabled" variable on.
     */
    private Response assignments(Request r) {
        Map<String, String> groups = new HashMap<String, String>();
        // The property is a comma list such as "colors=2,sound": colors gets group "2" and sound,
        // having no "=", gets "0".
        for (String entry : split(System.getProperty("standin.experiments"), ",")) {
            String[] pair = entry.split("=", 2);
            groups.put(pair[0].trim(), pair.length == 2 ? pair[1].trim() : "0");
        }
        JsonObject body = jsonBody(r);
        // The body must hold an "assignments" array; entries that are not objects or lack
        // "experiment" are skipped.
        if (body == null || !body.has("assignments") || !body.get("assignments").isJsonArray()) {
            return status(400);
        }
        JsonArray data = new JsonArray();
        for (JsonElement asked : body.getAsJsonArray("assignments")) {
            String name = asked.isJsonObject() ? text(asked.getAsJsonObject(), "experiment") : null;
            if (name != null) {
                String group = given(groups.get(name), "0");
                JsonObject variables = new JsonObject();
                // The variable is the string "true" or "false", not a JSON boolean: group "2"
                // gives "true", group "0" gives "false".
                variables.addProperty("enabled", String.valueOf(!group.equals("0")));
                JsonObject experiment = new JsonObject();
                experiment.addProperty("experiment", name);
                experiment.addProperty("variant", group);
                experiment.add("variables", variables);
                data.add(experiment);
            }
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return Response.json(200, result);
    }

    /**
     * First match in creation order; facebookId must not be null, since equals is called on it.
     */
    private User findByFacebookId(String facebookId) {
        for (User user : users.values()) {
            if (facebookId.equals(user.facebookId)) {
                return user;
            }
        }
        return null;
    }

    private User findByFacebookToken(String token) {
        for (User user : users.values()) {
            if (user.facebookTokens.contains(token)) {
                return user;
            }
        }
        return null;
    }

    private Response lookUp(Request r) {
        String emails = r.query.get("email_addresses");
        String phones = r.query.get("phone_numbers");
        // Contact search: either list switches to it, and the id and name lookups below are then
        // skipped.
        if (emails != null || phones != null) {
            Set<String> emailSet = new HashSet<String>();
            // E-mails are compared lower-cased against both the account's e-mail and login.
            for (String email : split(emails, ",")) {
                emailSet.add(email.toLowerCase());
            }
            List<String> phoneList = split(phones, ",");
            JsonArray found = new JsonArray();
            for (User user : users.values()) {
                // Stored numbers are reduced to digits, but the query numbers are compared as
                // given, so they must be sent as digits only: "+1 (555) 010" is stored as
                // "1555010" and matches only that text.
                String phone = user.phone == null ? "" : user.phone.replaceAll("[^0-9]", "");
                if (emailSet.contains(user.email.toLowerCase()) || emailSet.contains(user.login.toLowerCase())
                    || (!phone.isEmpty() && phoneList.contains(phone))) {
                    found.add(userJson(user));
                }
            }
            return Response.json(200, found);
        }
        User user = null;
        // A positive id takes precedence over name; neither gives 404.
        long id = parseLong(r.query.get("id"), -1);
        if (id > 0) {
            user = users.get(id);
        } else if (r.query.get("name") != null) {
            user = findByName(r.query.get("name"));
        }
        return user == null ? status(404) : Response.json(200, userJson(user));
    }

    private Response updateUser(Request r, User me) {
        // Form fields; an empty value counts as absent, so a field cannot be set to empty.
        String login = given(r.form.get("user[login]"), null);
        String name = given(r.form.get("user[name]"), null);
        User sameLogin = login == null ? null : findByLogin(login);
        User sameName = name == null ? null : findByName(name);
        // Another account holding the login or name is refused with a message; the caller's own
        // current values pass.
        if (sameLogin != null && sameLogin != me) {
            return errors(412, "That e-mail address is already taken.");
        }
        if (sameName != null && sameName != me) {
            return errors(412, "That name is already taken.");
        }
        if (login != null) {
            // A new login also replaces the e-mail, keeping findByLogin's two fields in step.
            me.login = login;
            me.email = login;
        }
        me.name = given(name, me.name);
        me.password = given(r.form.get("user[password]"), me.password);
        me.phone = given(r.form.get("user[phone_number]"), me.phone);
        return Response.json(200, userJson(me));
    }

    private Response tokens(User me) {
        long nowSeconds = now().getEpochSecond();
        // Tokens are renewed when there are none or less than a day is left, and then last seven
        // days: an expiry 20 hours away triggers new tokens, one 6 days away does not.
        if (me.gameToken == null || me.tokenExpiry - nowSeconds < 24 * 3600) {
            me.gameToken = token();
            me.networkToken = token();
            me.tokenExpiry = nowSeconds + 7 * 24 * 3600;
        }
        JsonObject result = new JsonObject();
        result.addProperty("meldelix_account_id", String.valueOf(me.id));
        result.add("network_token", tokenJson(me.networkToken, me.tokenExpiry));
        result.add("game_token", tokenJson(me.gameToken, me.tokenExpiry));
        return Response.json(200, result);
    }

    /** The other account named by merge_login / merge_password, or null. */
    private User mergeAccount(Request r, User me) {
        // Without a login, a Facebook access token names the other account: its Facebook user's.
        String token = r.form.get("merge_token");
        // The token form applies only when merge_login is absent; a known token names its account
        // directly, and only an unknown one makes mergeAccount read the Facebook data file.
        if (r.form.get("merge_login") == null && token != null) {
            User other = findByFacebookToken(token);
            JsonObject facebook = other == null ? facebookUser() : null;
            other = facebook != null && text(facebook, "id") != null ? findByFacebookId(text(facebook, "id")) : other;
            // Naming the caller's own account counts as no account.
            return other == me ? null : other;
        }
        User other = findByLogin(given(r.form.get("merge_login"), ""));
        String password = r.form.get("merge_password");
        // An account without a password never matches, since password.equals(null) is false.
        if (other == null || other == me || password == null || !password.equals(other.password)) {
            return null;
        }
        return other;
    }

    /**
     * Moves the other account's coins, items, games and (when this one has none) Facebook id to
     * this one, and removes the other.
     */
    private void merge(User other, User me) {
        // Coins are summed and items appended, so the caller keeps duplicates from both accounts
        // in inventory.
        me.coins += other.coins;
        me.facebookId = me.facebookId != null ? me.facebookId : other.facebookId;
        me.inventory.addAll(other.inventory);
        me.purchased.addAll(other.purchased);
        for (Game game : games.values()) {
            int index = game.userIds.indexOf(other.id);
            // Games the other account is not in, and games both accounts are in, are left as they
            // are.
            if (index < 0 || game.userIds.contains(me.id)) {
                continue;
            }
            // The seat is replaced at the same index, keeping player order for the client.
            game.userIds.set(index, me.id);
            if (game.createdBy == other.id) {
                game.createdBy = me.id;
            }
            for (JsonObject item : game.moves) {
                if (number(item, "user_id", 0) == other.id) {
                    item.addProperty("user_id", me.id);
                }
            }
            for (JsonObject item : game.chats) {
                if (number(item, "user_id", 0) == other.id) {
                    item.addProperty("user_id", me.id);
                }
            }
            // Marks the game pending so the caller's next poll returns it.
            me.pendingGames.add(game.id);
        }
        users.remove(other.id);
        // Drops every session of the removed account, so its cookies stop identifying anyone.
        sessions.values().removeIf(id -> id == other.id);
    }

    private User currentUser(Request r) {
        // Resolution order: a known Facebook access token, then HTTP Basic credentials, then the
        // session cookie.
        if (r.accessToken != null && findByFacebookToken(r.accessToken) != null) {
            return findByFacebookToken(r.accessToken);
        }
        if (r.authorization != null && !r.authorization.trim().isEmpty()) {
            String value = r.authorization.trim();
            // The "Basic " prefix is matched case-insensitively and is optional.
            if (value.regionMatches(true, 0, "Basic ", 0, 6)) {
                value = value.substring(6).trim();
            }
            String decoded;
            try {
                decoded = new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // An undecodable header ends the lookup with no user; the cookie is not tried in
                // that case.
                return null;
            }
            // Splits at the first colon, so "ann:a:b" is login ann with password "a:b"; no colon
            // means no user from the header.
            int colon = decoded.indexOf(':');
            User user = colon < 0 ? null : findByLogin(decoded.substring(0, colon));
            if (user != null && decoded.substring(colon + 1).equals(user.password)) {
                return user;
            }
            // Credentials that don't match (a Facebook account has no password) leave the cookie.
        }
        if (r.cookie != null) {
            for (String part : r.cookie.split(";")) {
                String[] pair = part.trim().split("=", 2);
                // The first session_id pair naming a live session wins; unknown ids are passed
                // over.
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE) && sessions.containsKey(pair[1])) {
                    return users.get(sessions.get(pair[1]));
                }
            }
        }
        return null;
    }

    private Response withSession(Response response, User user) {
        // Each log-in gets a new token; older sessions for the same user stay valid.
        String session = token();
        sessions.put(session, user.id);
        response.cookie = SESSION_COOKIE + "=" + session + "; Path=/";
        return response;
    }

    private User findByLogin(String login) {
        for (User user : users.values()) {
            // Matches either field case-insensitively and returns the first account in creation
            // order.
            if (user.login.equalsIgnoreCase(login) || user.email.equalsIgnoreCase(login)) {
                return user;
            }
        }
        return null;
    }

    private User findByName(String name) {
        for (User user : users.values()) {
            if (user.name.equalsIgnoreCase(name)) {
                return user;
            }
        }
        return null;
    }

    // ---- games, moves, chat

    private Response createGame(Request r, User me) {
        // -1 when missing or unparsable, which together with create_type Matchmaking selects the
        // random-opponent path.
        long opponentId = parseLong(r.query.get("opponent_id"), -1);
        // From {"game": {"game_data": ...}}; null when the body or field is missing, which newGame
        // stores as empty text.
        String gameData = text(object(jsonBody(r), "game"), "game_data");
        if ("Matchmaking".equals(r.query.get("create_type")) && opponentId <= 0) {
            for (Game waiting : games.values()) {
                // Joins the first waiting game, in creation order, that someone else created; the
                // joiner's own game_data is not used.
                if (waiting.matchmaking && waiting.userIds.size() == 1 && !waiting.userIds.contains(me.id)) {
                    // Pairs the two waiting players. The joiner gets the game's moves in its next
                    // poll; the creator sees it matched there too.
                    waiting.userIds.add(me.id);
                    waiting.matchmaking = false;
                    waiting.wasMatchmaking = true;
                    User creator = users.get(waiting.createdBy);
                    if (creator != null) {
                        creator.pendingGames.add(waiting.id);
                    }
                    return Response.json(200, gameJson(waiting, false, 0, 0));
                }
            }
            // No game is waiting, so the caller's game waits with only its creator until another
            // player asks for a random game.
            Game game = newGame(me, gameData);
            game.matchmaking = true;
            return Response.json(200, gameJson(game, false, 0, 0));
        }
        // Pass-and-play: the fixed local id fills the second seat and no other user is told.
        if (opponentId == PASS_AND_PLAY_ID) {
            Game game = newGame(me, gameData);
            game.userIds.add(PASS_AND_PLAY_ID);
            return Response.json(200, gameJson(game, false, 0, 0));
        }
        User opponent = users.get(opponentId);
        // Unknown ids and the caller's own id both get 404.
        if (opponent == null || opponent == me) {
            return status(404);
        }
        Game game = newGame(me, gameData);
        game.userIds.add(opponent.id);
        // The invited opponent sees the game in its next poll.
        opponent.pendingGames.add(game.id);
        return Response.json(200, gameJson(game, false, 0, 0));
    }

    private Game newGame(User creator, String gameData) {
        // The seed is in 0..Integer.MAX_VALUE-1; the game takes the next shared id.
        Game game = new Game(nextId++, random.nextInt(Integer.MAX_VALUE));
        game.createdBy = creator.id;
        game.gameData = gameData == null ? "" : gameData;
        game.userIds.add(creator.id);
        games.put(game.id, game);
        // The creator already has the game, so poll does not resend it in full.
        creator.knownGames.add(game.id);
        return game;
    }

    private Response poll(Request r, User me) {
        // A missing, "null" or unreadable games_since gives null, which makes every game full
        // below.
        Instant since = parseDate(r.query.get("games_since"));
        // Move and chat ids come from the shared counter and only grow, so "greater than the last
        // seen id" finds the new ones.
        long movesSince = parseLong(r.query.get("moves_since"), 0);
        long chatsSince = parseLong(r.query.get("chat_messages_since"), 0);
        // Lets a caller read one game it is not in; such a game is sent but never recorded as
        // known or cleared from pending.
        long observed = parseLong(r.query.get("observe"), -1);
        JsonArray list = new JsonArray();
        for (Game game : games.values()) {
            boolean member = game.userIds.contains(me.id);
            if (!member && game.id != observed) {
                continue;
            }
            // An empty client database, or a game this user has not had yet, gets everything.
            boolean full = since == null || "empty_db".equals(r.pollType) || (member && !me.knownGames.contains(game.id));
            JsonObject json = gameJson(game, full, movesSince, chatsSince);
            // Order matters: when since is null, full is already true and isAfter is never reached
            // with null. With moves_since=150 and moves 140 and 160, only 160 is sent unless full.
            if (full || me.pendingGames.contains(game.id) || game.createdAt.isAfter(since)
                || json.getAsJsonArray("moves").size() > 0 || json.getAsJsonArray("chat_messages").size() > 0) {
                list.add(json);
                if (member) {
                    // Once sent, the game counts as known for later delta polls and its pending
                    // mark is cleared.
                    me.knownGames.add(game.id);
                    me.pendingGames.remove(game.id);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("games", list);
        result.add("user", userJson(me));
        return Response.json(200, result);
    }

    private Response submitMove(Request r, User me) {
        JsonObject move = object(jsonBody(r), "move");
        if (move == null) {
            return status(400);
        }
        // The game id comes from the move, else from the query; a non-numeric value falls back.
        long gameId = number(move, "game_id", parseLong(r.query.get("game_id"), -1));
        Game game = games.get(gameId);
        if (game == null || !game.userIds.contains(me.id)) {
            return status(404);
        }
        // Without a move_index the move takes the next index, the number of stored moves.
        long moveIndex = number(move, "move_index", game.moves.size());
        for (JsonObject stored : game.moves) {
            if (number(stored, "move_index", -1) == moveIndex) {
                // A resent move gets its stored copy back; another move at that index is refused.
                return sameMove(stored, move, me) ? Response.json(200, wrap("move", stored)) : status(412);
            }
        }
        // A copy is stored so the request object is not kept; the server's id, game, user, index
        // and time overwrite any the client sent.
        JsonObject stored = move.deepCopy();
        stored.addProperty("id", nextId++);
        stored.addProperty("game_id", game.id);
        stored.addProperty("user_id", me.id);
        stored.addProperty("move_index", moveIndex);
        stored.addProperty("created_at", iso(now()));
        game.moves.add(stored);
        // Read by userData for recent_opponents.
        game.playedAt = now();
        return Response.json(200, wrap("move", stored));
    }

    /**
     * A resend matches only if it comes from the same user and each field it carries, apart from
     * primary_key and game_id, equals the stored one; fields only the stored copy has, such as id
     * and created_at, are not compared.
     */
    private static boolean sameMove(JsonObject stored, JsonObject move, User me) {
        if (number(stored, "user_id", 0) != me.id) {
            return false;
        }
        for (Map.Entry<String, JsonElement> entry : move.entrySet()) {
            String key = entry.getKey();
            if (!key.equals("primary_key") && !key.equals("game_id") && !entry.getValue().equals(stored.get(key))) {
                return false;
            }
        }
        return true;
    }

    private Response postChat(Request r, User me) {
        JsonObject message = object(jsonBody(r), "chat_message");
        if (message == null) {
            return status(400);
        }
        // The game id is read from the message only, not from the query.
        Game game = games.get(number(message, "game_id", -1));
        if (game == null || !game.userIds.contains(me.id)) {
            return status(404);
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("id", nextId++);
        String text = text(message, "message");
        stored.addProperty("message", text == null ? "" : text);
        stored.addProperty("created_at", iso(now()));
        // Missing or non-numeric code becomes 0; the answer is the bare message, not wrapped like
        // a move.
        stored.addProperty("code", number(message, "code", 0));
        stored.addProperty("user_id", me.id);
        stored.addProperty("game_id", game.id);
        game.chats.add(stored);
        return Response.json(200, stored);
    }

    private Response checkin(Request r, User me) {
        if (r.method.equals("POST")) {
            long gameId = parseLong(r.query.get("game_id"), -1);
            // The game id is not checked against existing games; a missing or non-positive id
            // clears the check-in.
            me.checkinGameId = gameId > 0 ? gameId : null;
            return status(200);
        }
        if (r.method.equals("DELETE")) {
            me.checkinGameId = null;
            return status(200);
        }
        // Ids may name users or the caller's games; each answers "<user id>": <game checked in to>.
        JsonObject result = new JsonObject();
        // Ids are separated by semicolons; since one counter issues user and game ids, an id names
        // at most one of them.
        for (String idText : split(r.query.get("user_ids"), ";")) {
            long id = parseLong(idText, -1);
            User user = users.get(id);
            Game game = games.get(id);
            // A game id of the caller's stands for the other player in it; with more than one
            // other player the last in seat order is used.
            if (user == null && game != null && game.userIds.contains(me.id)) {
                for (long userId : game.userIds) {
                    if (userId != me.id) {
                        user = users.get(userId);
                    }
                }
            }
            // Users without a check-in are left out rather than given null.
            if (user != null && user.checkinGameId != null) {
                result.addProperty(String.valueOf(user.id), user.checkinGameId);
            }
        }
        return Response.json(200, result);
    }

    // ---- user data and store

    private JsonObject userData(User me) {
        JsonObject data = new JsonObject();
        // Extras go first so the fixed keys below overwrite any of the same name.
        for (Map.Entry<String, String> entry : me.extras.entrySet()) {
            data.addProperty(entry.getKey(), entry.getValue());
        }
        data.addProperty("xp", me.xp);
        data.addProperty("level", me.level);
        data.addProperty("coin", me.coins);
        // Comma-joined; inventory keeps duplicates, purchased does not.
        data.addProperty("inventory_items", String.join(",", me.inventory));
        data.addProperty("purchased_items", String.join(",", me.purchased));
        // Each opponent with the time (epoch seconds) of the last play in a game with them.
        JsonObject opponents = new JsonObject();
        for (Game game : games.values()) {
            if (game.userIds.contains(me.id)) {
                for (long userId : game.userIds) {
                    User user = users.get(userId);
                    String key = String.valueOf(userId);
                    // Keeps the latest play time per opponent: games with user 105 played at 1000
                    // and 1200 give "105": 1200. The pass-and-play id has no User and is skipped.
                    if (user != null && user != me
                        && (!opponents.has(key) || opponents.get(key).getAsLong() < game.playedAt.getEpochSecond())) {
                        opponents.addProperty(key, game.playedAt.getEpochSecond());
                    }
                }
            }
        }
        data.add("recent_opponents", opponents);
        data.add("mission_level", missionLevelJson(me));
        JsonObject missions = new JsonObject();
        for (JsonObject mission : activeMissions(me)) {
            missions.add(text(mission, "name"), mission);
        }
        data.add("missions", missions);
        // The acceptance time is reported under whatever id the property names at this call.
        String eula = System.getProperty("standin.eulaId");
        if (eula != null && !eula.isEmpty()) {
            data.addProperty("current_eula_id", eula);
            if (me.eulaAcceptedAt != null) {
                JsonObject accepted = new JsonObject();
                accepted.addProperty(eula, String.valueOf(me.eulaAcceptedAt));
                data.add("accepted_eula", accepted);
            }
        }
        // The account's creation time.
        data.addProperty("install_date", iso(me.createdAt));
        // Only backgrounds is echoed here; avatar and balloons are read through public_data.
        if (me.backgrounds != null) {
            data.addProperty("backgrounds", me.backgrounds);
        }
        return data;
    }

    // ---- missions

    private static JsonObject levelData(User me) {
        // missionLevel is 1-based: level 1 is index 0; levels past the last (4 and up with three
        // defined) give null.
        return me.missionLevel <= MISSION_LEVELS.size() ? MISSION_LEVELS.get(me.missionLevel - 1).getAsJsonObject() : null;
    }

    /** The user's level as the client reads it (mission_level). */
    private static JsonObject missionLevelJson(User me) {
        JsonObject data = levelData(me);
        JsonObject json = new JsonObject();
        // Past the last level, the name is the level number and stars and rewards are zero or
        // empty.
        json.addProperty("name", data != null ? text(data, "name") : String.valueOf(me.missionLevel));
        json.addProperty("description", data != null ? text(data, "description") : "");
        json.addProperty("level", me.missionLevel);
        json.addProperty("current_stars", me.missionStars);
        json.addProperty("complete_stars", data != null ? number(data, "complete_stars", 0) : 0);
        json.addProperty("reward_item", data != null ? text(data, "reward_item") : "");
        json.addProperty("reward_coin", data != null ? number(data, "reward_coin", 0) : 0);
        return json;
    }

    /** The level's missions not yet completed, each with the status the client last turned in. */
    private static List<JsonObject> activeMissions(User me) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonObject data = levelData(me);
        if (data == null) {
            return list;
        }
        for (JsonElement element : data.getAsJsonArray("missions")) {
            // A deep copy, so adding status does not change the shared MISSION_LEVELS constant.
            JsonObject mission = element.getAsJsonObject().deepCopy();
            if (!me.completedMissions.contains((int) number(mission, "id", 0))) {
                mission.add("status", missionStatus(me, text(mission, "name")));
                list.add(mission);
            }
        }
        return list;
    }

    private static JsonArray missionStatus(User me, String name) {
        try {
            // Unturned-in, unparsable or non-array status all count as an empty array, meaning no
            // task done.
            JsonElement status = JsonParser.parseString(given(me.missions.get(name), "[]"));
            return status.isJsonArray() ? status.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /**
     * mission/complete: a mission whose every task was turned in complete, or one bought out with
     * its price in coins, gives its stars; the level's stars reached, the user goes up a level
     * and gets the level's reward.
     */
    private Response completeMission(Request r, User me) {
        JsonObject mission = null;
        for (JsonObject each : activeMissions(me)) {
            // The name is matched only among the current level's uncompleted missions; a missing
            // mission parameter matches none and gives 404.
            mission = given(r.query.get("mission"), "").equals(text(each, "name")) ? each : mission;
        }
        if (mission == null) {
            return status(404);
        }
        // Only the exact text "true" buys out the mission; the price is taken before it is
        // recorded complete.
        if ("true".equals(r.query.get("buy"))) {
            long price = number(mission, "price", 0);
            if (me.coins < price) {
                return errors(412, "Not enough coins.");
            }
            me.coins -= price;
        } else {
            JsonArray status = mission.getAsJsonArray("status");
            // The status must have one entry per task and each must be an object with a "complete"
            // key, whatever its value: one task with [{"complete":true}] passes, [] gets 412.
            boolean done = status.size() == mission.getAsJsonArray("tasks").size();
            for (JsonElement task : status) {
                done &= task.isJsonObject() && task.getAsJsonObject().has("complete");
            }
            if (!done) {
                return status(412);
            }
        }
        me.completedMissions.add((int) number(mission, "id", 0));
        me.missions.remove(text(mission, "name"));
        me.missionStars += number(mission, "reward", 0);
        JsonObject result = new JsonObject();
        JsonObject level = levelData(me);
        // Stars beyond the level's need are not carried over: at 1 of 2 stars, finishing a 2-star
        // mission gives 3, so the user goes up and restarts at 0. Level 1 pays 50 coins on
        // reaching 2 stars.
        if (me.missionStars >= number(level, "complete_stars", 0)) {
            me.missionLevel++;
            me.missionStars = 0;
            me.coins += number(level, "reward_coin", 0);
            String item = text(level, "reward_item");
            if (item != null && !item.isEmpty()) {
                me.inventory.add(item);
                me.purchased.add(item);
            }
            // Null past the last level, in which case next_reward_coin is 0 and next_reward_item
            // is null.
            JsonObject next = levelData(me);
            JsonObject levelUp = new JsonObject();
            levelUp.addProperty("reward_coin", number(level, "reward_coin", 0));
            // An empty item is sent as JSON null rather than an empty string.
            levelUp.addProperty("reward_item", given(item, null));
            levelUp.addProperty("next_reward_coin", number(next, "reward_coin", 0));
            levelUp.addProperty("next_reward_item", next == null ? null : given(text(next, "reward_item"), null));
            result.add("mission_level_up", levelUp);
        }
        result.add("mission_level", missionLevelJson(me));
        JsonObject missions = new JsonObject();
        for (JsonObject each : activeMissions(me)) {
            missions.add(text(each, "name"), each);
        }
        result.add("missions", missions);
        JsonArray completed = new JsonArray();
        // Ids from every level, not only the current one.
        for (int id : me.completedMissions) {
            completed.add(id);
        }
        result.add("completed_missions", completed);
        result.addProperty("coin", me.coins);
        return Response.json(200, result);
    }

    private Response buyCoinProduct(Request r, User me) {
        Product product = products.get(r.query.get("product_identifier"));
        if (product == null) {
            return status(404);
        }
        // Example: with 30 coins, LIFELINE_REVIVE (20) leaves 10 and reports coin_adjustment -20;
        // with 10 coins the answer is 412.
        if (me.coins < product.coinCost) {
            return errors(412, "Not enough coins.");
        }
        me.coins -= product.coinCost;
        if (!product.oneUse) {
            me.inventory.add(product.id);
            me.purchased.add(product.id);
        }
        // The game is optional; the purchase is recorded against it only when the caller plays in
        // it.
        Game game = games.get(parseLong(r.query.get("game_id"), -1));
        if (game != null && game.userIds.contains(me.id)) {
            game.inventory.add(new String[] {String.valueOf(me.id), product.id});
        }
        JsonObject transactable = new JsonObject();
        transactable.addProperty("product_identifier", product.id);
        transactable.addProperty("inventory_quantity", 1);
        JsonObject result = new JsonObject();
        result.addProperty("coin_balance", me.coins);
        result.addProperty("coin_adjustment", -product.coinCost);
        result.addProperty("user_id", me.id);
        result.add("transactable", transactable);
        return Response.json(200, result);
    }

    private Response gameInventory(Request r) {
        JsonObject result = new JsonObject();
        Game game = games.get(parseLong(r.query.get("game_id"), -1));
        if (game != null) {
            // Grouped by user id then product id, one entry per purchase: two REVIVE buys by user
            // 101 give {"101":{"LIFELINE_REVIVE":["LIFELINE_REVIVE","LIFELINE_REVIVE"]}}.
            for (String[] item : game.inventory) {
                if (!result.has(item[0])) {
                    result.add(item[0], new JsonObject());
                }
                JsonObject byProduct = result.getAsJsonObject(item[0]);
                if (!byProduct.has(item[1])) {
                    byProduct.add(item[1], new JsonArray());
                }
                byProduct.getAsJsonArray(item[1]).add(item[1]);
            }
        }
        return Response.json(200, result);
    }

    private Response publicData(Request r) {
        JsonObject result = new JsonObject();
        // Semicolon-separated ids; unknown users and users with neither avatar nor balloons are
        // left out, and a missing one of the two is sent as an empty string.
        for (String idText : split(r.query.get("user_ids"), ";")) {
            User user = users.get(parseLong(idText, -1));
            if (user != null && (user.avatar != null || user.balloons != null)) {
                JsonObject data = new JsonObject();
                data.addProperty("balloons", user.balloons == null ? "" : user.balloons);
                data.addProperty("avatar", user.avatar == null ? "" : user.avatar);
                result.add(String.valueOf(user.id), data);
            }
        }
        return Response.json(200, result);
    }

    // ---- JSON shapes

    private static JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("login", user.login);
        json.addProperty("name", user.name);
        json.addProperty("created_at", iso(user.createdAt));
        if (user.phone != null) {
            json.addProperty("phone_number", user.phone);
        }
        if (user.facebookId != null) {
            json.addProperty("fb_uid", user.facebookId);
        }
        // The server's settings of the user's client: features on, and one message for the list.
        List<String> features = split(System.getProperty("standin.features"), ",");
        if (!features.isEmpty()) {
            JsonArray list = new JsonArray();
            features.forEach(list::add);
            json.add("enabled_client_features", list);
        }
        // The property is "title|message", split at the first bar only: "Hi|Welcome|back" gives
        // title Hi and message "Welcome|back"; with no bar no dialog is sent.
        String[] dialog = given(System.getProperty("standin.customDialog"), "").split("\\|", 2);
        if (dialog.length == 2) {
            json.add("custom_dialogs", wrap("custom_dialog", customDialogJson(dialog[0], dialog[1])));
        }
        return json;
    }

    /** A message dialog as the client reads it, its cell showing the title and the message. */
    private static JsonObject customDialogJson(String title, String message) {
        JsonObject dialog = new JsonObject();
        dialog.addProperty("title", title);
        dialog.addProperty("message", message);
        dialog.addProperty("image", "");
        dialog.addProperty("message_type", "");
        dialog.addProperty("cell_header_text", title);
        dialog.addProperty("cell_detail_text", message);
        JsonObject ok = new JsonObject();
        ok.addProperty("button_text", "OK");
        ok.addProperty("button_type", "");
        ok.addProperty("button_url", "");
        // The single OK button removes the message from the bar when pressed.
        ok.addProperty("remove_from_bar", true);
        ok.addProperty("requires_removal", false);
        JsonArray buttons = new JsonArray();
        buttons.add(ok);
        dialog.add("buttons", buttons);
        return dialog;
    }

    private static JsonObject shortUserJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("login", user.login);
        json.addProperty("name", user.name);
        return json;
    }

    /** The game with its players and, when asked, its moves and chat (all, or those after the ids). */
    private JsonObject gameJson(Game game, boolean full, long movesSince, long chatsSince) {
        JsonObject json = new JsonObject();
        json.addProperty("id", game.id);
        json.addProperty("created_at", iso(game.createdAt));
        json.addProperty("created_by_user_id", game.createdBy);
        json.addProperty("is_matchmaking", game.matchmaking);
        json.addProperty("was_matchmaking", game.wasMatchmaking);
        json.addProperty("random_seed", game.randomSeed);
        json.addProperty("game_data", game.gameData);
        JsonArray players = new JsonArray();
        for (long userId : game.userIds) {
            JsonObject player = new JsonObject();
            player.addProperty("id", userId);
            User user = users.get(userId);
            // Seats without an account are named "Player 2" for the pass-and-play id and empty
            // otherwise.
            player.addProperty("name", userId == PASS_AND_PLAY_ID ? "Player 2" : user != null ? user.name : "");
            players.add(player);
        }
        json.add("users", players);
        JsonArray moves = new JsonArray();
        for (JsonObject move : game.moves) {
            // When full, the since ids are ignored and every move and chat is sent.
            if (full || number(move, "id", 0) > movesSince) {
                moves.add(move);
            }
        }
        JsonArray chats = new JsonArray();
        for (JsonObject chat : game.chats) {
            if (full || number(chat, "id", 0) > chatsSince) {
                chats.add(chat);
            }
        }
        json.add("moves", moves);
        json.add("chat_messages", chats);
        return json;
    }

    private static JsonObject productJson(Product product) {
        JsonObject json = new JsonObject();
        json.addProperty("product_identifier", product.id);
        json.addProperty("product_name", product.name);
        json.addProperty("description", "");
        json.addProperty("product_type", product.type);
        json.addProperty("coin_cost", product.coinCost);
        json.addProperty("inventory_quantity", 1);
        json.addProperty("one_use", product.oneUse);
        return json;
    }

    private static JsonObject tokenJson(String token, long expiry) {
        JsonObject json = new JsonObject();
        json.addProperty("token", token);
        json.addProperty("expiry", expiry);
        return json;
    }

    private static JsonObject wrap(String key, JsonObject value) {
        JsonObject json = new JsonObject();
        json.add(key, value);
        return json;
    }

    /** A JSON object answer; on the statuses the login flow reads it never carries "errors". */
    private static Response status(int code) {
        // The body is an empty JSON object.
        return Response.json(code, new JsonObject());
    }

    /** A refusal the client shows as its message (ValidationFailed). */
    private static Response errors(int code, String message) {
        // The body is {"errors": [message]}.
        JsonArray list = new JsonArray();
        list.add(message);
        JsonObject json = new JsonObject();
        json.add("errors", list);
        return Response.json(code, json);
    }

    /**
     * The asset patcher's files (patcher/<asset directory>/<name>, patcher.toc among them), read
     * from the folder the system property standin.patchDir names, whatever the asset directory;
     * 404 without that folder or file.
     */
    private static Response patchFile(String path) {
        String folder = System.getProperty("standin.patchDir");
        // Drops "patcher/" and the next path segment: "patcher/assets/patcher.toc" becomes
        // "patcher.toc" in the folder. A path with no directory segment is resolved unchanged.
        java.nio.file.Path file = folder == null ? null
            : Paths.get(folder).resolve(path.replaceFirst("^patcher/+[^/]*/+", "")).normalize();
        try {
            // After normalizing, a path that leaves the folder, such as one with "..", gets 404,
            // as do missing files and directories.
            return file != null && file.startsWith(Paths.get(folder).normalize()) && Files.isRegularFile(file)
                ? Response.bytes(Files.readAllBytes(file)) : status(404);
        } catch (java.io.IOException e) {
            return status(404);
        }
    }

    private static Response page(String path) {
        return Response.html("<html><head><title>" + path + "</title></head><body><p>" + path
            + ": this stand-in game server has no page content.</p></body></html>");
    }

    // ---- small helpers

    private static JsonObject jsonBody(Request r) {
        try {
            // A null body makes the StringReader throw, and that, bad JSON or a non-object all
            // give null, which callers turn into 400 or missing fields.
            JsonElement element = JsonParser.parseString(r.body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The game's data as a JSON object (a new one when it holds none). */
    private static JsonObject gameDataObject(Game game) {
        try {
            // Empty or non-object game data becomes a new object, so nudging replaces it.
            JsonElement element = JsonParser.parseString(game.gameData);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static JsonObject object(JsonObject json, String key) {
        return json != null && json.has(key) && json.get(key).isJsonObject() ? json.getAsJsonObject(key) : null;
    }

    private static String text(JsonObject json, String key) {
        // Any primitive is returned as text, so the number 5 gives "5"; JSON null, objects and
        // arrays give null.
        return json != null && json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : null;
    }

    private static long number(JsonObject json, String key, long fallback) {
        try {
            // Numbers and numeric strings convert ("12" gives 12, 1.5 gives 1); booleans and text
            // such as "abc" or the string "1.5" throw NumberFormatException and give the fallback.
            return json != null && json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsLong() : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long parseLong(String text, long fallback) {
        try {
            // Surrounding spaces are trimmed; empty or non-numeric text gives the fallback.
            return text == null ? fallback : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String given(String value, String fallback) {
        // Empty counts as missing, so an empty parameter never replaces a stored value.
        return value != null && !value.isEmpty() ? value : fallback;
    }

    private static List<String> split(String text, String separator) {
        List<String> parts = new ArrayList<String>();
        if (text != null) {
            // The separator is a regular expression, so only plain characters such as "," and ";"
            // are safe; "a, ,b" yields [a, b].
            for (String part : text.split(separator)) {
                if (!part.trim().isEmpty()) {
                    parts.add(part.trim());
                }
            }
        }
        return parts;
    }

    private String token() {
        // 16 bytes from SecureRandom, written as 32 lowercase hex characters.
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    private static Instant now() {
        // Whole seconds only, so iso output has no fraction and epoch-second values match
        // created_at.
        return Instant.now().truncatedTo(ChronoUnit.SECONDS);
    }

    /** ISO-8601 in UTC, e.g. 2015-06-01T12:00:00Z. */
    private static String iso(Instant instant) {
        return instant.toString();
    }

    /**
     * Tried in order: "+00:00" offsets first, then "+0000", then "Z" or short offsets, each with
     * optional milliseconds.
     */
    private static final List<DateTimeFormatter> OFFSET_FORMATS = Arrays.asList(
        DateTimeFormatter.ISO_OFFSET_DATE_TIME,
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]Z"),
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]X"));

    /** games_since as the client sends it; null (every game) when absent or unreadable. */
    private static Instant parseDate(String text) {
        // The text "null", in any case, counts as absent.
        if (text == null || text.trim().isEmpty() || text.trim().equalsIgnoreCase("null")) {
            return null;
        }
        String value = text.trim();
        for (DateTimeFormatter format : OFFSET_FORMATS) {
            try {
                return OffsetDateTime.parse(value, format).toInstant();
            } catch (RuntimeException e) {
                // try the next form
            }
        }
        try {
            // A time with no offset, with a space or "T" between date and time, is taken as UTC;
            // anything else unreadable gives null.
            return LocalDateTime.parse(value.replace(' ', 'T')).toInstant(ZoneOffset.UTC);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
