package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3.x's Session (not Facebook's code): a sign-in session that opens
 * against the data file's user (see StandInData) instead of the Facebook app or a login web page.
 * Opening reaches OPENED with a token; the token is cached in the app's private preferences
 * "com.facebook.standin.token", so a later session starts in CREATED_TOKEN_LOADED (unless the token
 * has expired or was revoked by the "auth.expireSession" call). State changes reach the callbacks
 * on the main thread, as the SDK's do.
 */
public class Session {

    /** Told of every state change. */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static final String TOKEN_CACHE = "com.facebook.standin.token";
    private static final Object LOCK = new Object();
    private static Session activeSession;

    private final Context context;
    private final String applicationId;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state;
    private AccessToken token;

    Session(Context context, String applicationId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.applicationId = applicationId;
        this.token = loadCachedToken();
        this.state = token != null ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
    }

    public static Session getActiveSession() {
        synchronized (LOCK) {
            return activeSession;
        }
    }

    /**
     * Makes the session the active one; the one it replaces is closed.
     */
    public static void setActiveSession(Session session) {
        Session old;
        synchronized (LOCK) {
            old = activeSession;
            activeSession = session;
        }
        if (old != null && old != session) {
            old.close();
        }
    }

    /**
     * Opens a session from the cached token, makes it active and returns it; null when no token is
     * cached.
     */
    public static Session openActiveSessionFromCache(Context context) {
        Session session = new Builder(context).build();
        if (session.getState() != SessionState.CREATED_TOKEN_LOADED) {
            return null;
        }
        setActiveSession(session);
        session.openForRead(null);
        return session;
    }

    Context getContext() {
        return context;
    }

    public final SessionState getState() {
        synchronized (LOCK) {
            return state;
        }
    }

    public final boolean isOpened() {
        return getState().isOpened();
    }

    public final boolean isClosed() {
        return getState().isClosed();
    }

    /** The token string while the session holds one, else null. */
    public final String getAccessToken() {
        synchronized (LOCK) {
            return token != null ? token.getToken() : null;
        }
    }

    AccessToken getTokenInfo() {
        synchronized (LOCK) {
            return token;
        }
    }

    public final List<String> getPermissions() {
        synchronized (LOCK) {
            return token != null ? token.getPermissions() : Collections.<String>emptyList();
        }
    }

    public final void addCallback(StatusCallback callback) {
        synchronized (LOCK) {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public final void removeCallback(StatusCallback callback) {
        synchronized (LOCK) {
            callbacks.remove(callback);
        }
    }

    /**
     * Opens the session: with the cached token when one was loaded, else by signing in the data
     * file's user with the asked read permissions. A null request opens only a cached token.
     */
    public final void openForRead(OpenRequest openRequest) {
        SessionState from = getState();
        if (from != SessionState.CREATED && from != SessionState.CREATED_TOKEN_LOADED) {
            throw new UnsupportedOperationException("Session: an attempt was made to open an already opened session.");
        }
        if (openRequest != null) {
            addCallback(openRequest.getCallback());
        }
        if (from == SessionState.CREATED_TOKEN_LOADED) {
            finishOpen(getTokenInfo(), null);
            return;
        }
        if (openRequest == null) {
            throw new UnsupportedOperationException("Session: opening without a cached token needs an OpenRequest.");
        }
        changeState(SessionState.OPENING, null);
        // The sign-in completes after the OPENING callback, as the SDK's does (its login screen
        // answers later), so callbacks that read the session's state see OPENING first.
        final List<String> permissions = openRequest.getPermissions();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    finishOpen(StandInGraph.signIn(context, permissions), null);
                } catch (FacebookException e) {
                    changeState(SessionState.CLOSED_LOGIN_FAILED, e);
                }
            }
        });
    }

    /**
     * Opens the session with a token obtained elsewhere.
     */
    public final void open(AccessToken accessToken, StatusCallback callback) {
        SessionState from = getState();
        if (from != SessionState.CREATED && from != SessionState.CREATED_TOKEN_LOADED) {
            throw new UnsupportedOperationException("Session: an attempt was made to open an already opened session.");
        }
        addCallback(callback);
        finishOpen(accessToken, null);
    }

    /**
     * Asks the user for more read permissions; the session moves to OPENED_TOKEN_UPDATED with the
     * permissions now granted.
     */
    public final void requestNewReadPermissions(NewPermissionsRequest newPermissionsRequest) {
        if (!isOpened()) {
            throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not currently open.");
        }
        addCallback(newPermissionsRequest.getCallback());
        try {
            List<String> granted = StandInGraph.requestMore(context, newPermissionsRequest.getPermissions());
            synchronized (LOCK) {
                token = token.withPermissions(granted);
            }
            saveToken(getTokenInfo());
            changeState(SessionState.OPENED_TOKEN_UPDATED, null);
        } catch (FacebookException e) {
            changeState(getState(), e);
        }
    }

    /**
     * Nothing is started in another activity here (sign-in completes in place), so there is no
     * result to take: always false.
     */
    public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Closes the session; the cached token stays for the next session.
     */
    public final void close() {
        SessionState from = getState();
        if (from.isClosed()) {
            return;
        }
        changeState(from == SessionState.OPENING ? SessionState.CLOSED_LOGIN_FAILED : SessionState.CLOSED, null);
    }

    private void finishOpen(AccessToken accessToken, Exception exception) {
        if (accessToken == null || accessToken.isExpired()) {
            synchronized (LOCK) {
                token = null;
            }
            cache().edit().clear().apply();
            changeState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Invalid or expired access token"));
            return;
        }
        synchronized (LOCK) {
            token = accessToken;
        }
        saveToken(accessToken);
        changeState(SessionState.OPENED, exception);
    }

    private void changeState(final SessionState newState, final Exception exception) {
        final List<StatusCallback> toCall;
        synchronized (LOCK) {
            state = newState;
            toCall = new ArrayList<StatusCallback>(callbacks);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        for (final StatusCallback callback : toCall) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.call(Session.this, newState, exception);
                }
            });
        }
    }

    private SharedPreferences cache() {
        return context.getSharedPreferences(TOKEN_CACHE, Context.MODE_PRIVATE);
    }

    private AccessToken loadCachedToken() {
        SharedPreferences cache = cache();
        String cached = cache.getString("token", null);
        if (cached == null) {
            return null;
        }
        long expires = cache.getLong("expires", 0L);
        AccessToken loaded = new AccessToken(cached, expires > 0L ? new Date(expires) : null,
                new Date(cache.getLong("last_refresh", System.currentTimeMillis())),
                new ArrayList<String>(cache.getStringSet("permissions", new HashSet<String>())));
        // A token the stand-in's Facebook side has revoked (auth.expireSession) is not loaded.
        return loaded.isExpired() || StandInGraph.isRevoked(context, cached) ? null : loaded;
    }

    private void saveToken(AccessToken accessToken) {
        cache().edit()
                .putString("token", accessToken.getToken())
                .putLong("expires", accessToken.getExpires() != null ? accessToken.getExpires().getTime() : 0L)
                .putLong("last_refresh", accessToken.getLastRefresh().getTime())
                .putStringSet("permissions", new HashSet<String>(accessToken.getPermissions()))
                .apply();
    }

    @Override
    public String toString() {
        return "{Session state:" + getState() + ", permissions:" + getPermissions() + ", appId:" + applicationId + "}";
    }

    /** Builds sessions. */
    public static final class Builder {
        private final Context context;
        private String applicationId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Session build() {
            return new Session(context, applicationId);
        }
    }

    /** What to ask for when opening a session. */
    public static class OpenRequest {
        private final Activity activity;
        private final Fragment fragment;
        private int requestCode;
        private SessionLoginBehavior loginBehavior = SessionLoginBehavior.SSO_WITH_FALLBACK;
        private List<String> permissions = Collections.emptyList();
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
            this.activity = activity;
            this.fragment = null;
        }

        public OpenRequest(Fragment fragment) {
            this.activity = null;
            this.fragment = fragment;
        }

        public final OpenRequest setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public final OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            this.loginBehavior = loginBehavior;
            return this;
        }

        public final OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions != null ? permissions : Collections.<String>emptyList();
            return this;
        }

        public final OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        List<String> getPermissions() {
            return permissions;
        }

        StatusCallback getCallback() {
            return callback;
        }
    }

    /** What to ask for when asking an open session's user for more permissions. */
    public static final class NewPermissionsRequest {
        private final Activity activity;
        private final List<String> permissions;
        private int requestCode;
        private StatusCallback callback;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.activity = activity;
            this.permissions = permissions != null ? permissions : Collections.<String>emptyList();
        }

        public final NewPermissionsRequest setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public final NewPermissionsRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        List<String> getPermissions() {
            return permissions;
        }

        StatusCallback getCallback() {
            return callback;
        }
    }
}
