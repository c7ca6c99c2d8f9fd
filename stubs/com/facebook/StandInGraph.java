/*
 * Each call reads the data file again and keeps two string sets in private preferences: the
 * permissions granted to each user id, which signIn and requestMore add to and "me/permissions"
 * lists, and the revoked tokens, which "auth.expireSession" adds to. answer serves a path only for
 * an opened session whose token is neither expired nor revoked.
 */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.model.GraphObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Facebook's side of the SDK 3.x (not Facebook's code): signs the data file's user in,
 * keeps the permissions that user granted and the tokens given out (in the app's private
 * preferences "com.facebook.standin.graph"), and answers the Graph requests the program sends
 * ("me", "me/friends", "me/permissions", and the old REST call "auth.expireSession") from the data
 * file StandInData describes. Nothing reaches a network.
 */
final class StandInGraph {

    private static final String PREFS = "com.facebook.standin.graph";
    private static final String REVOKED = "revoked";
    private static final String GRANTED = "granted.";
    /**
     * Every token lasts a fixed sixty days from sign-in (60 × 24 × 60 × 60 × 1000 ms).
     */
    private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;

    private StandInGraph() {
    }

    /**
     * Signs in the data file's user, who grants the asked permissions the file allows. Throws
     * FacebookOperationCanceledException when the file says the user cancels, FacebookException
     * when there is no user.
     */
    static AccessToken signIn(Context context, List<String> asked) {
        StandInData data = StandInData.read(context);
        if (data == null || data.getMe() == null) {
            throw new FacebookException("No Facebook user to sign in: put one in " + StandInData.locate(context));
        }
        if (data.isLoginCancelled()) {
            throw new FacebookOperationCanceledException("User canceled log in.");
        }
        List<String> granted = grant(context, data, asked);
        long now = System.currentTimeMillis();
        return new AccessToken(UUID.randomUUID().toString().replace("-", ""), new Date(now + TOKEN_LIFETIME), new Date(now), granted);
    }

    /**
     * Asks the signed-in user for more permissions; gives all the permissions granted so far.
     */
    static List<String> requestMore(Context context, List<String> asked) {
        StandInData data = StandInData.read(context);
        if (data == null || data.getMe() == null) {
            throw new FacebookException("No Facebook user: put one in " + StandInData.locate(context));
        }
        if (data.isLoginCancelled()) {
            throw new FacebookOperationCanceledException("User canceled the permissions request.");
        }
        return grant(context, data, asked);
    }

    private static List<String> grant(Context context, StandInData data, List<String> asked) {
        SharedPreferences prefs = prefs(context);
        String key = GRANTED + data.getMe().optString("id");
        Set<String> all = new LinkedHashSet<String>(prefs.getStringSet(key, new HashSet<String>()));
        all.addAll(data.grant(asked));
        prefs.edit().putStringSet(key, all).apply();
        return new ArrayList<String>(all);
    }

    static boolean isRevoked(Context context, String token) {
        return prefs(context).getStringSet(REVOKED, new HashSet<String>()).contains(token);
    }

    private static void revoke(Context context, String token) {
        SharedPreferences prefs = prefs(context);
        Set<String> revoked = new HashSet<String>(prefs.getStringSet(REVOKED, new HashSet<String>()));
        revoked.add(token);
        prefs.edit().putStringSet(REVOKED, revoked).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Answers one request: a graph object on success, else an error.
     */
    static Response answer(Request request) {
        Session session = request.getSession();
        if (session == null || !session.isOpened() || session.getAccessToken() == null) {
            return new Response(request, null, new FacebookException("An open session is required"));
        }
        Context context = session.getContext();
        AccessToken token = session.getTokenInfo();
        if (token.isExpired() || isRevoked(context, token.getToken())) {
            return new Response(request, null, new FacebookException("Error validating access token"));
        }
        StandInData data = StandInData.read(context);
        JSONObject me = data != null ? data.getMe() : null;
        if (me == null) {
            return new Response(request, null, new FacebookException("No Facebook user: put one in " + StandInData.locate(context)));
        }
        Bundle params = request.getParameters();
        String path = request.getGraphPath();
        try {
            JSONObject result;
            if (path == null) {
                String method = params != null ? params.getString("method") : null;
                if (!"auth.expireSession".equals(method)) {
                    return new Response(request, null, new FacebookException("Unknown method " + method));
                }
                revoke(context, token.getToken());
                // The SDK puts a reply that is not JSON under this key; the revoked token then
                // fails every later request.
                result = new JSONObject().put("FACEBOOK_NON_JSON_RESULT", true);
            } else if (path.equals("me")) {
                result = profile(me, params != null ? params.getString("fields") : null);
            } else if (path.equals("me/friends")) {
                result = friends(data.getFriends(), params != null ? params.getInt("limit", 0) : 0);
            } else if (path.equals("me/permissions")) {
                result = permissions(context, me.optString("id"));
            } else {
                return new Response(request, null, new FacebookException("Unknown path " + path));
            }
            return new Response(request, GraphObject.Factory.create(result), null);
        } catch (JSONException e) {
            return new Response(request, null, new FacebookException(e));
        }
    }

    /** The user's profile, with only the asked fields (and the id) when "fields" is given. */
    private static JSONObject profile(JSONObject me, String fields) throws JSONException {
        JSONObject result = new JSONObject(me.toString());
        if (fields != null && fields.trim().length() > 0) {
            result = new JSONObject();
            result.put("id", me.get("id"));
            for (String field : fields.split(",")) {
                String name = field.trim();
                if (me.has(name)) {
                    result.put(name, me.get(name));
                }
            }
        }
        return result;
    }

    private static JSONObject friends(JSONArray friends, int limit) throws JSONException {
        JSONArray page = new JSONArray();
        // A limit of zero or less gives every friend, and the page carries no paging links, unlike
        // the Graph API.
        for (int i = 0; i < friends.length() && (limit <= 0 || i < limit); i++) {
            page.put(friends.get(i));
        }
        return new JSONObject().put("data", page);
    }

    private static JSONObject permissions(Context context, String userId) throws JSONException {
        JSONArray page = new JSONArray();
        for (String permission : prefs(context).getStringSet(GRANTED + userId, new HashSet<String>())) {
            // Only granted permissions are listed, never declined ones.
            page.put(new JSONObject().put("permission", permission).put("status", "granted"));
        }
        return new JSONObject().put("data", page);
    }
}
