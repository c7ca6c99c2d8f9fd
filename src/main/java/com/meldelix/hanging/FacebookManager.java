/*
 * Wraps the Facebook SDK's Session API in one shared instance. It opens and restores sessions,
 * keeps the signed-in user and their friend lists, and opens request, feed and share dialogs.
 * storeCredentials has to run first, because it creates the Session.Builder and the image loader
 * that later calls depend on. Login and permission flows start a Graph request or a session open,
 * then pass this manager and the caller's callback to listener objects such as
 * LoginCompleteListener, PermissionFetchTask and FriendsLoadCallback. The user and friend lists
 * are saved in three SharedPreferences files by saveSession and read back by loadCachedUser. The
 * static currentUser, grantedPermissions and loading fields hold the shared state.
 */
package com.meldelix.hanging;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.android.FacebookError;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager implements FacebookFacade {

    /**
     * Request code given to the login Session.OpenRequest, so that the activity result forwarded
     * through onActivityResult can be matched to the login.
     */
    public static final int LOGIN_REQUEST_CODE = 32665;

    /**
     * Code for re-authorization requests in requestReadPermissions; it is one more than the login
     * code, so the two flows never share a code.
     */
    public static final int PERMISSION_REQUEST_CODE = LOGIN_REQUEST_CODE + 1;

    /**
     * Created eagerly; the private constructor means getInstance is the only way to reach a
     * manager.
     */
    private static final FacebookManager instance = new FacebookManager();

    HashSet<String> seenFriendIds = new HashSet<String>();

    /**
     * Created in storeCredentials; the three picture loaders and setAutoLogin dereference it, so
     * storeCredentials must be called before them.
     */
    private FacebookImageLoader imageCache;

    /**
     * When true, openSession and restoreSession ask for SUPPRESS_SSO login instead of
     * SSO_WITH_FALLBACK; it is written only by setLoggingEnabled.
     */
    private static boolean suppressSso = false;

    /**
     * Signed-in user shared across threads, or null when none. loadCachedUser and saveSession set
     * it, and a login that throws clears it.
     */
    static AtomicReference<FacebookUser> currentUser = new AtomicReference<FacebookUser>();
    /**
     * Read here only by isSessionOpen, which treats null as having no permissions.
     */
    static List<String> grantedPermissions;
    /**
     * True while a profile or friends request is in flight; a denied permission request resets it,
     * and hasPendingRequest reports it.
     */
    static AtomicBoolean loading = new AtomicBoolean();

    /**
     * Built once in storeCredentials; every fresh Session made by openSession or restoreSession
     * comes from it.
     */
    private Session.Builder sessionBuilder;

    /**
     * Blocks overlapping re-authorization requests: once set, later requestReadPermissions calls
     * do nothing until it is cleared.
     */
    boolean permissionRequestPending;

    private String appId;

    /**
     * The activity from the latest openSession; onActivityResult needs it to hand results to the
     * session.
     */
    private Activity activity;

    /**
     * Wall-clock milliseconds taken just before the last friends request was sent, so it marks
     * when the request started, not when it finished.
     */
    long lastFriendsFetch;

    public static FacebookManager getInstance() {
        return instance;
    }

    private FacebookManager() {
    }

    /**
     * Throws IllegalArgumentException for a null or empty app id before changing any state.
     */
    @Override
    public void storeCredentials(Context context, String appId, String permissions) {

        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("Must provide Facebook App Id");
        }

        this.appId = appId;

        sessionBuilder = new Session.Builder(context).setApplicationId(appId);

        imageCache = new FacebookImageLoader();

        // Must follow the builder setup above, because restoreSession may call
        // sessionBuilder.build(). It must also come before loadCachedUser, whose result depends on
        // the active session it sets.
        restoreSession(context, permissions);

        // Restore the cached user; if the session is usable, refresh the granted permissions
        if (loadCachedUser(context.getApplicationContext())) {
            // The permission refresh is passed a null result listener, so its response goes only
            // to PermissionResponseHandler.
            fetchGrantedPermissions(null);
        }
    }

    @Override
    public void setLoggingEnabled(boolean enabled) {
        // The flag is stored as suppressSso, so true makes later session opens use SUPPRESS_SSO.
        suppressSso = enabled;
    }

    @Override
    public void login(final Activity activity, final LoginCallback callback, String readPermissions, boolean blockFriendsRequest) {

        // The flag is passed unchanged to LoginCompleteListener as allowOverAirplaneMode.
        final boolean allowOverAirplaneMode = blockFriendsRequest;

        // Runs outside the try, so a null readPermissions throws to the caller instead of reaching
        // the callback.
        List<String> permissions = splitPermissions(readPermissions);

        try {

            // Any exception thrown while opening synchronously clears the cached user and reports
            // onSessionClosed; asynchronous outcomes go through LoginCompleteListener.
            openSession(activity, permissions, new LoginCompleteListener(this, activity, callback, allowOverAirplaneMode));
        } catch (Exception e) {

            currentUser.set(null);

            notifyLoginResult(callback, false);
        }
    }

    /**
     * Does nothing for a null callback; true maps to onSessionOpened and false to onSessionClosed.
     */
    static void notifyLoginResult(LoginCallback callback, boolean loggedIn) {
        if (callback != null) {
            if (loggedIn) {
                callback.onSessionOpened();
            } else {
                callback.onSessionClosed();
            }
        }
    }

    void openLoginDialog(Activity activity, final LoginCallback callback, final boolean allowOverAirplaneMode) {

        // onLoginCompleted fires before the profile request starts, so the callback hears of it
        // before any profile data exists.
        if (callback != null) callback.onLoginCompleted();

        fetchProfile(activity, new LoginDialogListener(this, activity, callback, allowOverAirplaneMode));
    }

    void requestFriendsPermission(final Activity activity, final LoginCallback callback, final boolean allowOverAirplaneMode) {

        // Arrays.asList gives a fixed-size list; the same list is given to the handler so it knows
        // which permission was asked for.
        final List<String> friendsPerms = Arrays.asList("user_friends");

        fetchWithPermission(friendsPerms, new FriendsPermissionHandler(this, activity, callback, allowOverAirplaneMode, friendsPerms));
    }


    private void fetchWithPermission(final List<String> permissions, final PermissionListener callback) {
        // Reads the currently granted permissions first; PermissionFetchTask receives both the
        // caller's listener and the wanted list.
        fetchGrantedPermissions(new PermissionFetchTask(this, callback, permissions));
    }

    void fetchGrantedPermissions(ResultCallback2 resultListener) {

        // Asynchronous GET on me/permissions for the active session; the response and the given
        // listener go to PermissionResponseHandler.
        Request request = new Request(Session.getActiveSession(), "me/permissions", null, HttpMethod.GET);
        request.setCallback(new PermissionResponseHandler(this, resultListener));
        request.executeAsync();
    }

    List<String> parseGrantedPermissions(Response response) {

        List<String> permissions = new ArrayList<String>();

        // Returns an empty list when the response, its graph object or its data property is
        // missing.
        if (response != null && response.getGraphObject() != null && response.getGraphObject().getProperty("data") != null) {

            JsonParser parser = new JsonParser();
            // The data property is turned back into text and re-parsed with Gson, and the cast
            // assumes it is an array.
            JsonArray data = (JsonArray) parser.parse(response.getGraphObject().getProperty("data").toString());

            if (data != null) {

                int len = data.size();
                for (int i = 0; i < len; i++) {
                    JsonObject current = data.get(i).getAsJsonObject();

                    // Keeps an entry only when its status equals "granted" ignoring case. For
                    // example,
                    // [{"permission":"email","status":"granted"},{"permission":"user_friends","status":"declined"}]
                    // yields ["email"].
                    if (current != null && current.has("status")) {
                        String status = current.get("status").getAsString();
                        if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("granted")) {
                            permissions.add(current.get("permission").getAsString());
                        }
                    }
                }
            }
        }
        return permissions;
    }

    void handlePermissionResult(final Activity activity, final LoginCallback loginCallback, boolean granted, List<String> newPermissions) {

        // A denial clears the loading flag and reports onLogoutCompleted; a grant reopens the
        // session with the new permission list through PermissionRetryHandler.
        if (!granted) {
            loading.set(false);
            if (loginCallback != null)
                loginCallback.onLogoutCompleted();
        } else {
            openSession(activity, newPermissions, new PermissionRetryHandler(this, activity, loginCallback));
        }
    }

    @Override
    public void requestReadPermissions(Activity activity, List<String> permissionList, PermissionCallback listener) {
        // While a request is pending, later calls return at once and their listener is never
        // called.
        if (!permissionRequestPending) {

            permissionRequestPending = true;

            final Session session = Session.getActiveSession();

            if (session != null) {
                final Session.NewPermissionsRequest reauthRequest =
                        new Session.NewPermissionsRequest(activity, permissionList);

                // PERMISSION_REQUEST_CODE keeps this result apart from the login result in
                // onActivityResult.
                reauthRequest.setRequestCode(PERMISSION_REQUEST_CODE);
                reauthRequest.setCallback(new NewPermissionsCallback(this, session, permissionList, listener));

                // The re-authorization request is started on the main thread by
                // NewPermissionsTask, not on the caller's thread.
                ThreadHelper.runOnMainThread(new NewPermissionsTask(this, session, reauthRequest));
            } else {
                // With no active session the guard is reset at once and the listener hears
                // onDenied.
                permissionRequestPending = false;
                if (listener != null) {
                    listener.onDenied();
                }
            }
        }
    }

    public boolean hasPermissions(List<String> permissions) {

        boolean hasPermissions = false;

        Session session = Session.getActiveSession();

        if (session != null) {

            List<String> granted = session.getPermissions();

            // True only when the active session reports every listed permission; an empty list
            // counts as granted when a session exists, and with no session the result is false.
            hasPermissions = ((granted != null) && (granted.containsAll(permissions)));
        }
        return hasPermissions;
    }

    @Override
    public boolean isSessionOpen() {
        // Checks only the cached permission list for user_friends, not whether the Session itself
        // is open.
        return grantedPermissions != null && grantedPermissions.contains("user_friends");
    }

    void fetchFriendsWithCallback(Activity activity, LoginCallback callback) {

        fetchFriendList(activity, new FriendsLoadCallback(this, callback));
    }

    private void fetchProfile(Context context, ResultCallback2 resultListener) {

        // Sets the loading flag before the request; it is cleared through the callback chain or
        // handlePermissionResult.
        loading.set(true);

        Bundle bundle = new Bundle();
        // Builds the field list "id,first_name,last_name,email,cover" so the "me" request returns
        // only those fields.
        final StringBuilder sb = new StringBuilder(80)
                .append("id")
                .append(",")
                .append("first_name")
                .append(",")
                .append("last_name")
                .append(",")
                .append("email")
                .append(",")
                .append("cover");

        bundle.putString("fields", sb.toString());

        Request request = new Request(Session.getActiveSession(), "me", bundle, HttpMethod.GET);
        request.setCallback(new ProfileFetchCallback(this, resultListener, context));

        request.executeAsync();
    }

    void processProfileResponse(Context context, Response response, ResultCallback2 resultListener) {

        // Parsing is handed to ProfileParseTask along with the original listener and context.
        new ProfileParseTask(this, response, resultListener, context).execute();
    }

    final void fetchFriendList(Context context, SessionListener callback) {

        // With no cached user, the callback gets onSessionClosed and no network request is made.
        if (getUser() == null) {

            if (callback != null) {
                callback.onSessionClosed();
            }
        } else {
            loading.set(true);

            Bundle bundle = new Bundle();
            // Asks for up to 5000 friends in a single page.
            bundle.putInt("limit", 5000);

            Request request = new Request(Session.getActiveSession(), "me/friends", bundle, HttpMethod.GET);
            request.setCallback(new FriendsFetchCallback(this, callback, context));

            lastFriendsFetch = System.currentTimeMillis();

            request.executeAsync();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Session session = Session.getActiveSession();
        // Results arriving before any openSession call are dropped, since activity is still null.
        if (session != null && activity != null) {
            session.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void addListener(Context context, SessionListener callback) {
        // Always passes true for isRetry, so this refreshes the profile every time.
        addListenerWithRetry(context, callback, true);
    }

    @Override
    public void addListenerWithRetry(Context context, SessionListener callback, boolean isRetry) {

        // Refreshes when forced, when no user is cached, or when the last refresh is older than
        // the configured limit.
        if (isRetry || needsRefresh(context)) {

            // The timestamp is written before the fetch starts, so a fetch that fails still holds
            // back unforced refreshes until the limit passes.
            markRefreshed(context);

            refreshProfile(context, callback);
        }
    }

    private boolean needsRefresh(Context context) {

        return (getUser() == null || isSessionStale(context));
    }

    private static boolean isSessionStale(Context context) {
        final String pref_name = "facebook-session";
        SharedPreferences pref = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);

        long lastUpdate = pref.getLong("last_updated", 0L);

        // Limit comes from "fb-refresh-rate-limit", default 14400000 ms (four hours). With no
        // stored time, lastUpdate is 0, so the session is always stale. An update five hours ago
        // gives 18000000 > 14400000, which is stale.
        return System.currentTimeMillis() - lastUpdate > ServiceLocator.getConfigStore().getLong("fb-refresh-rate-limit", 14400000L);
    }

    private void markRefreshed(Context context) {
        final String pref_name = "facebook-session";
        SharedPreferences pref = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("last_updated", System.currentTimeMillis());
        // apply writes in the background, so a read right after still sees the new value through
        // the same SharedPreferences object.
        editor.apply();
    }

    @Override
    public boolean hasPendingRequest() {
        return loading.get();
    }

    @Override
    public void logoutFacebook(Context context, SessionListener callback) {

        Bundle bundle = new Bundle();
        // Uses the "method" parameter with a null graph path, so this is an auth.expireSession
        // call, not a Graph path request.
        bundle.putString("method", "auth.expireSession");

        Request request = new Request(Session.getActiveSession(), null, bundle, HttpMethod.GET);
        request.setCallback(new ExpireSessionCallback(this, context, callback));

        // The request is posted to the main thread by ExpireSessionTask, and ExpireSessionCallback
        // receives its response.
        ThreadHelper.postToMainThread(new ExpireSessionTask(this, request));
    }

    @Override
    public FacebookUser getUser() {
        return currentUser.get();
    }

    @Override
    public void showDialog(Activity activity, String title) {

        Session session = Session.getActiveSession();

        // Without an active session no dialog is shown and the call has no effect.
        if (session != null) {
            final Bundle params = new Bundle();
            params.putString("name", title);

            new WebDialog.FeedDialogBuilder(activity, session, params).build().show();
        }
    }

    @Override
    public void sendRequest(Activity activity, String id, String data) {

        Session session = Session.getActiveSession();

        if (session != null) {
            final Bundle params = new Bundle();
            params.putString("to", id);
            // Runs after "to" is set, so the JSON in data adds name, link, properties and caption;
            // the JSON has no "to" key that could overwrite it.
            fillFeedBundle(data, params);

            new WebDialog.FeedDialogBuilder(activity, session, params).build().show();
        }
    }

    @Override
    public void shareLink(Activity activity, String data, String userId, String title, String message) {

        Session session = Session.getActiveSession();

        if (session != null) {
            final Bundle params = new Bundle();
            // The parameters map as they stand: data becomes "to", title becomes "link" and
            // message becomes "name".
            params.putString("to", data);
            params.putString("link", title);
            params.putString("name", message);

            // userId is parsed as JSON here, and its name and href replace the name and link set
            // just above.
            fillFeedBundle(userId, params);

            new WebDialog.FeedDialogBuilder(activity, session, params).build().show();
        }
    }

    /**
     * Copies name, href (stored as link), properties and caption from a JSON object into the
     * bundle. Invalid JSON ends the copy silently, and keys already copied stay.
     */
    private static void fillFeedBundle(String data, Bundle params) {
        try {

            JSONObject properties = new JSONObject(data);
            if (properties.has("name"))
                params.putString("name", properties.getString("name"));
            if (properties.has("href"))
                params.putString("link", properties.getString("href"));
            if (properties.has("properties"))
                params.putString("properties", properties.getString("properties"));
            if (properties.has("caption"))
                params.putString("caption", properties.getString("caption"));
        } catch (JSONException ignored) {
        }
    }

    /**
     * Opens a requests dialog, not a feed dialog: bundleIds goes into "message", and message goes
     * into "title" only when non-null.
     */
    @Override
    public void postFeedDialog(Activity activity, String userId, String bundleIds, String message, SessionListener callback) {

        final Bundle params = new Bundle();
        params.putString("to", userId);
        params.putString("message", bundleIds);

        if (message != null) {
            params.putString("title", message);
        }

        WebDialog.RequestsDialogBuilder builder = new WebDialog.RequestsDialogBuilder(activity,
                Session.getActiveSession(),
                params);
        builder.setOnCompleteListener(new RequestDialogListener(this, callback));
        WebDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Closes any active session (ignoring errors), builds a fresh one from sessionBuilder and
     * makes it active before openForRead. This order matters because onActivityResult forwards
     * results to whatever session is active.
     */
    private void openSession(Activity activity, List<String> permissions, WebDialog.OnCompleteListener listener) {

        // Stored for onActivityResult, which drops results while this is null.
        this.activity = activity;

        // The request is made first so OpenSessionListener can hold it together with the caller's
        // listener.
        final Session.OpenRequest request = new Session.OpenRequest(this.activity);

        final OpenSessionListener sessionListener = new OpenSessionListener(this, listener, request);

        final Session session = Session.getActiveSession();

        if (session != null) {
            try {
                session.close();
            } catch (Exception ignored) {
            }
        }

        final Session newSession = sessionBuilder.build();

        Session.setActiveSession(newSession);

        request.setRequestCode(LOGIN_REQUEST_CODE);

        request.setLoginBehavior(suppressSso ? SessionLoginBehavior.SUPPRESS_SSO : SessionLoginBehavior.SSO_WITH_FALLBACK);
        request.setPermissions(permissions);
        request.setCallback(sessionListener);

        // Starts the read login; the outcome reaches OpenSessionListener, which wraps the given
        // listener.
        newSession.openForRead(request);
    }

    @Override
    public boolean isLoggedIn() {
        boolean isLoggedIn = false;
        final Session session = Session.getActiveSession();

        if (session != null) {

            boolean isOpened = session.isOpened();
            boolean isClosed = session.isClosed();

            // Requires both an open session and a cached user; a valid token with no loaded
            // profile still reports false.
            isLoggedIn = (isOpened && !isClosed && getUser() != null);
        }
        return isLoggedIn;
    }

    @Override
    public String getAccessToken2() {
        // Returns null unless isLoggedIn holds, so a token is never returned for a session without
        // a cached user.
        return isLoggedIn() ? Session.getActiveSession().getAccessToken() : null;
    }

    @Override
    public boolean isReady() {
        return getAccessToken2() != null;
    }

    /**
     * Tries three sources in order: the current active session, the SDK token cache, then a token
     * stored in the "facebook-session" preferences. Cache errors are swallowed, so a failure falls
     * through to the next source.
     */
    public void restoreSession(Context context, String readPermissions) {

        Session session = Session.getActiveSession();

        if (session == null) {
            try {
                session = Session.openActiveSessionFromCache(context);
            } catch (Exception ex) {
            }
        }

        if (session == null) {

            // A new session is made active even when no stored token turns up.
            session = sessionBuilder.build();

            Session.setActiveSession(session);

            final String pref_name = "facebook-session";
            SharedPreferences pref = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);

            String token = null;
            long expires = 0;

            boolean hasToken = pref.contains("access_token");

            if (hasToken) {
                token = pref.getString("access_token", null);
                expires = pref.getLong("expires_in", 0L);
            }

            if (token != null) {
                // Remove the stored token once it has been read
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("access_token");

                final Date expiration;

                // expires_in is treated as milliseconds since the epoch; a value of 0 or less
                // gives a token with no expiration date, and that value is left in the
                // preferences.
                if (expires > 0L) {
                    expiration = new Date(expires);
                    editor.remove("expires_in");
                } else {
                    expiration = null;
                }

                editor.apply();

                // Builds a token from the stored string alone; the other fields are passed as
                // null.
                final AccessToken accessToken = AccessToken.createFromExistingAccessToken(token, expiration, null, null, null);

                session.open(accessToken, null);
                Session.setActiveSession(session);
            }
        }

        // A session that has loaded a token but is not yet open is opened for read, with
        // SessionRequestHost as its host and the given permissions.
        if (session != null && session.getState() == SessionState.CREATED_TOKEN_LOADED) {
            final Session.OpenRequest request = new Session.OpenRequest(new SessionRequestHost());
            request.setLoginBehavior(suppressSso ? SessionLoginBehavior.SUPPRESS_SSO : SessionLoginBehavior.SSO_WITH_FALLBACK);

            // Only this branch splits readPermissions, so a null value throws only when a session
            // needs opening.
            request.setPermissions(splitPermissions(readPermissions));

            session.openForRead(request);
        }
    }

    /**
     * Rebuilds the user and the two contact lists from preferences. It returns isLoggedIn, not
     * whether a user was found, so a cached user with no open session still gives false.
     */
    private boolean loadCachedUser(final Context context) {
        final String pref_name = "facebook-session";
        SharedPreferences pref = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);

        // "-1" marks a missing id.
        String id = String.valueOf(-1);

        try {

            id = pref.getString("fb_id", id);
        } catch (ClassCastException ex) {
            // The id may be stored as a long; convert it to a string
            long idLong = pref.getLong("fb_id", -1L);

            id = String.valueOf(idLong);

            // A long id other than -1 is written back as a string, so later reads take the string
            // path.
            if (!TextUtils.equals(id, String.valueOf(-1))) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("fb_id", id);
                editor.apply();
            }
        }

        // An invalid id leaves currentUser as it was; it does not clear it.
        if (FacebookUser.isValidId(id)) {
            String firstName = pref.getString("first_name", null);
            String lastName = pref.getString("last_name", null);
            String email = pref.getString("email", null);

            currentUser.set(new FacebookUser());
            getUser().setUser(id, firstName, lastName, email);
        }

        if (getUser() != null) {

            // Restore the cached friend lists
            final SharedPreferences friendsPref = context.getSharedPreferences("app_facebook_friends", Context.MODE_PRIVATE);
            // Each stored key is a contact id and its value is the name, as written by
            // saveSession.
            final List<ContactUser> pages = new ArrayList<ContactUser>(friendsPref.getAll().size());

            for (String key : friendsPref.getAll().keySet()) {
                final ContactUser contact;
                try {
                    // Entries that make ContactUser throw NumberFormatException are skipped, not
                    // fatal.
                    contact = new ContactUser(key, friendsPref.getString(key, null));
                    pages.add(contact);
                } catch (NumberFormatException ignored) {

                }
            }

            // Pages keep the preference map's order, while likes below are sorted with
            // ContactUser.COMPARATOR.
            if (pages.size() > 0) {
                getUser().setPages(pages);
            }

            final SharedPreferences likesPref = context.getSharedPreferences("all_facebook_friends", Context.MODE_PRIVATE);
            final List<ContactUser> likes = new ArrayList<ContactUser>(likesPref.getAll().size());

            for (String key : likesPref.getAll().keySet()) {
                final ContactUser contact;
                try {
                    contact = new ContactUser(key, likesPref.getString(key, null));
                    likes.add(contact);
                } catch (NumberFormatException ignored) {

                }
            }

            // An empty likes list leaves the user's likes untouched.
            if (!ListUtils.isNullOrEmpty(likes)) {
                Collections.sort(likes, ContactUser.COMPARATOR);
                getUser().setLikes(likes);
            }
        }

        return isLoggedIn();
    }

    /**
     * Clears only the "facebook-session" file, which also drops last_updated; the two friend files
     * keep their entries.
     */
    public void clearSession(Context context) {
        final String pref_name = "facebook-session";
        SharedPreferences pref = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();

    }

    public boolean saveSession(Context context, FacebookUser value) {

        // Replaces the shared user even when value is null; a null user writes nothing and returns
        // false.
        currentUser.set(value);

        boolean saved = false;

        final String pref_name = "facebook-session";
        SharedPreferences pref = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();

        final FacebookUser user = getUser();

        if (user != null) {

            editor.putString("fb_id", user.getUserId());
            editor.putString("email", user.getEmail());
            editor.putString("first_name", user.getFirstName());
            editor.putString("last_name", user.getLastName());

            final SharedPreferences friendsPref = context.getSharedPreferences("app_facebook_friends", Context.MODE_PRIVATE);

            final SharedPreferences.Editor friendsEditor = friendsPref.edit();

            if (user.getPageCount() > 0) {

                for (final ContactUser page : user.getPages()) {

                    // Entries are only added, never removed, so a friend dropped from the user
                    // stays in the file.
                    friendsEditor.putString(page.getId(), page.getName());
                }
            }

            final SharedPreferences likesPref = context.getSharedPreferences("all_facebook_friends", Context.MODE_PRIVATE);

            final SharedPreferences.Editor likesEditor = likesPref.edit();

            if (user.getLikeCount() > 0) {
                for (final ContactUser like : user.getLikes()) {
                    likesEditor.putString(like.getId(), like.getName());
                }
            }

            // Each commit writes synchronously. Because && stops early, a failed commit stops the
            // later editors from committing, and only full success stamps the refresh time.
            saved = editor.commit() && friendsEditor.commit() && likesEditor.commit();

            if (saved)
                markRefreshed(context);
        }
        return saved;
    }

    @Override
    public Bitmap loadProfilePictureAsync(final Context context, String userId, boolean shouldLogin, boolean shouldRehash, ImageLoadListener callback) {
        // The first two loaders pass the current user to the image loader; the callback is always
        // wrapped in ImageListenerWrapper.
        return imageCache.fetchBitmap(context, userId, shouldLogin, shouldRehash, wrapImageCallback(callback), getUser());
    }

    @Override
    public Bitmap loadProfilePictureChecked(final Context context, String userId, boolean shouldLogin, boolean shouldRehash, ImageLoadListener callback, boolean force) {
        return imageCache.fetchBitmapOrNull(context, userId, shouldLogin, shouldRehash, wrapImageCallback(callback), getUser(), force);
    }

    @Override
    public Bitmap loadProfilePicture(Context context, String userId, boolean force, ImageLoadListener callback, boolean size) {
        return imageCache.fetchBitmapNoCheck(context, userId, force, wrapImageCallback(callback), size);
    }

    private ImageLoadListener wrapImageCallback(ImageLoadListener callback) {
        return new ImageListenerWrapper(this, callback);
    }

    @Override
    public void setAutoLogin(Context context, boolean loggedIn) {
        // The flag is passed unchanged to the image loader's clearCache.
        imageCache.clearCache(context, loggedIn);
    }

    /**
     * Splits on commas and trims each part, so "email, user_friends" becomes
     * ["email","user_friends"]. An empty string gives a one-item list holding "", and the returned
     * list is fixed-size.
     */
    private static List<String> splitPermissions(String readPermissions) {
        final String[] arr = readPermissions.split(",");

        for (int i = 0; i < arr.length; i++) {
            arr[i] = arr[i].trim();
        }
        return Arrays.asList(arr);
    }

    private void refreshProfile(final Context context, final SessionListener callback) {
        // Fetches the profile with a ProfileRefreshCallback holding the context and the caller's
        // listener.
        fetchProfile(context, new ProfileRefreshCallback(this, context, callback));
    }

    FacebookUser parseUser(final JSONObject response) {
        FacebookUser user = null;

        try {
            // first_name, last_name and id are required; if any is missing, the exception is
            // logged and null is returned. email is optional and defaults to null.
            final String firstName = response.getString("first_name");
            final String lastName = response.getString("last_name");
            final String id = response.getString("id");
            final String email = response.optString("email", null);

            user = new FacebookUser();
            user.setUser(id, firstName, lastName, email);
        } catch (FacebookError fe) {
            ServiceLocator.getLogBuffer().append("Error when parsing my facebook information (FBError): " + fe.getLocalizedMessage());
        } catch (Exception e) {
            ServiceLocator.getLogBuffer().append("Error when parsing my facebook information (Exception): " + e.getLocalizedMessage());
        }
        return user;
    }

    /**
     * A non-empty key selects a nested object, and a missing one gives null. An object without a
     * data array gives an empty list. Otherwise every entry needs name and id, and a missing one
     * throws JSONException out of this method.
     */
    List<ContactUser> parseFriends(final JSONObject response, final String key) throws JSONException {
        List<ContactUser> users = null;

        final JSONObject jsonResponse;
        if (!TextUtils.isEmpty(key)) {
            jsonResponse = response.optJSONObject(key);
        } else {
            jsonResponse = response;
        }

        if (jsonResponse != null) {
            final JSONArray jsonArr = jsonResponse.optJSONArray("data");

            if (jsonArr != null) {
                final List<ContactUser> contacts = new ArrayList<ContactUser>(jsonArr.length());

                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject current = jsonArr.getJSONObject(i);

                    if (current != null) {
                        final String name = current.getString("name");
                        final String id = current.getString("id");

                        // Entries with an empty name or id are dropped without error.
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
                            contacts.add(new ContactUser(id, name));
                        }
                    }
                }

                // Sorted with ContactUser.COMPARATOR before being returned.
                Collections.sort(contacts, ContactUser.COMPARATOR);
                users = contacts;
            } else {
                users = new ArrayList<ContactUser>(0);
            }
        }

        return users;
    }

    @Override
    public void fetchFriends(Context context, String[] ids, String title, String message, ResultCallback2 result) {
        // Sends a requests dialog with no extra data.
        sendRequestsWithData(context, ids, title, message, null, result);
    }

    public void sendRequestsWithData(Context context, String[] ids, String title, String message, Map<String, String> data, ResultCallback2 result) {

        final RequestsDialogListener listener = new RequestsDialogListener(this, context, result);
        final Bundle params = new Bundle();

        if (ids != null && ids.length > 0) {
            final StringBuilder builder = new StringBuilder();

            // Each id is followed by a comma, and the last comma is then deleted, so ["1","2","3"]
            // gives "1,2,3". Null or empty ids leave out "to".
            for (int i = 0; i < ids.length; i++) {

                builder.append(ids[i]).append(",");
            }

            builder.deleteCharAt(builder.length() - 1);

            params.putString("to", builder.toString());
        }

        // title goes into "message" and message into "title", and "title" is set only when message
        // is non-null.
        params.putString("message", title);

        if (message != null) {
            params.putString("title", message);
        }

        if (data != null) {

            for (final String k : data.keySet()) {
                final String v = data.get(k);

                // Extra entries with null or empty values are skipped; the others may overwrite
                // the keys set above.
                if (v != null && v.length() > 0) {
                    params.putString(k, v);
                }
            }
        }

        WebDialog.RequestsDialogBuilder builder = new WebDialog.RequestsDialogBuilder(context, Session.getActiveSession(), params);
        builder.setOnCompleteListener(listener);
        WebDialog dialog = builder.build();
        dialog.show();
    }

    @Override
    public void logOut(Context context) {

        // Without a network connection or a logged-in session, nothing happens; otherwise a "me"
        // request goes out and MeFetchCallback handles its response.
        if (DeviceInfo.isNetworkAvailable(context)) {

            if (isLoggedIn()) {
                final Request request = new Request(Session.getActiveSession(), "me", null, HttpMethod.GET);
                request.setCallback(new MeFetchCallback(this, context));
                request.executeAsync();
            }
        }
    }

    @Override
    public void openRequestDialog(Activity activity, String title, String message) {

        Bundle params = new Bundle();

        if (!TextUtils.isEmpty(title)) {
            params.putString("title", title);
        }

        if (!TextUtils.isEmpty(message)) {
            params.putString("message", message);
        }

        // "app_non_users" limits the dialog to people who do not use the app; an empty title or
        // message is left out.
        params.putString("filters", "app_non_users");

        WebDialog.RequestsDialogBuilder builder = new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(), params);
        builder.setOnCompleteListener(new InviteDialogListener(this));
        WebDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Each empty argument is left out of the bundle. prop becomes "link" and iconUrl becomes
     * "picture"; FeedDialogListener receives the outcome.
     */
    public void shareFeed(Activity activity, String title, String message, String caption, String prop, String iconUrl) {

        final Bundle params = new Bundle();

        if (!TextUtils.isEmpty(title)) {
            params.putString("name", title);
        }
        if (!TextUtils.isEmpty(message)) {
            params.putString("description", message);
        }
        if (!TextUtils.isEmpty(caption)) {
            params.putString("caption", caption);
        }
        if (!TextUtils.isEmpty(prop)) {
            params.putString("link", prop);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            params.putString("picture", iconUrl);
        }

        WebDialog.FeedDialogBuilder builder = new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), params);
        builder.setOnCompleteListener(new FeedDialogListener(this));
        WebDialog dialog = builder.build();
        dialog.show();
    }

    @Override
    public void postStory(Activity activity, Fragment fragment, UiLifecycleHelper uiHelper, String appName, String title, String message, String caption, String prop, String imageUrl) {

        // Uses the native share dialog when it can be shown; otherwise shareFeed opens the web
        // feed dialog with the same values.
        if (FacebookDialog.canPresentShareDialog(activity.getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
            FacebookDialog.ShareDialogBuilder builder = new FacebookDialog.ShareDialogBuilder(activity);

            if (!TextUtils.isEmpty(title)) {
                builder.setName(title);
            }
            if (!TextUtils.isEmpty(message)) {
                builder.setDescription(message);
            }
            if (!TextUtils.isEmpty(caption)) {
                builder.setCaption(caption);
            }
            if (!TextUtils.isEmpty(prop)) {
                builder.setLink(prop);
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                builder.setPicture(imageUrl);
            }
            if (fragment != null) {
                builder.setFragment(fragment);
            }
            if (!TextUtils.isEmpty(appName)) {
                builder.setApplicationName(appName);
            }

            // Registering the pending call with uiHelper lets the helper match the returned result
            // to this dialog.
            uiHelper.trackPendingDialogCall(builder.build().present());
        } else {

            shareFeed(activity, title, message, caption, prop, imageUrl);
        }

    }
}
