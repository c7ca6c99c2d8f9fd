/*
 * Keeps the signed-in user's credentials (account id, game token, network token) in one
 * process-wide instance, loading them from private shared preferences when the instance is built.
 * requestToken answers at once with the cached credentials while both tokens have more than a day
 * left. Otherwise it queues the caller and starts a background request, unless one is already
 * running. TokenRequestCallback writes the response into the credentials field, saves it, answers
 * every queued caller and clears the refreshing flag. Without a current session user, the caller
 * gets an UnauthorizedAccess error straight away.
 */
package com.meldelix.hanging;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 Manages account authentication tokens and network tokens for the current user.
 Will transparently fetch new tokens provided the user is logged is, and tokens are about to expire
 */

public class AuthManager {

    /**
     * Runs while the static instance field below is initialised, so GameApplication.getInstance()
     * must already return the running application the first time this class is touched; stored
     * credentials are in memory before any requestToken call.
     */
    private AuthManager() {
        appContext = GameApplication.getInstance().getApplicationContext();
        // Prepare the decoder thing
        gson = new GsonBuilder().create();
        //load preexisting tokens
        loadCredentials();
    }

    private static final AuthManager instance = new AuthManager();

    static public AuthManager getInstance() {
        return instance;
    }

    // Fetch token for the current user
    // callback is called with the token as the fetch completes
    public void requestToken(TokenCallback pCallback) {

        if( !ServiceLocator2.getSessionManager().hasCurrentUser() )  {
           if(pCallback!=null) {
               pCallback.onTokenError(ErrorCode2.UnauthorizedAccess, "No current user");
           }
        } else {

            if( !isExpiringSoon() ) {
                if(pCallback!=null) {
                    pCallback.onTokenReceived(credentials);
                }
            } else {
                // Request a new token
                if(pCallback!=null) {
                    // A null callback is not queued, but the refresh below still starts, so the
                    // credentials are still renewed and saved.
                    pendingCallbacks.add(pCallback);
                }

                // Concurrent callers share one request; the flag is reset only in
                // TokenRequestCallback's success and failure handlers, after the queue has been
                // answered.
                if(!refreshing) {
                    refreshing = true;

                    ServiceLocator2.getHangmanApi().submit(appContext, new TokenRequestCallback(this), ThreadMode2.BackgroundThread);

                }

            }
        }

    }

    /**
     * An absent or empty "WFToken" value leaves credentials null, which isExpiringSoon treats as
     * expiring, so the first requestToken fetches new tokens.
     */
    private void loadCredentials() {
        SharedPreferences preferences = appContext.getSharedPreferences("WFToken", Context.MODE_PRIVATE);
        if(preferences.contains("WFToken")) {
            String json = preferences.getString("WFToken", null);
            if(!TextUtils.isEmpty(json)) {
                credentials = gson.fromJson(json, WFCredentials.class);
            }
        }
    }

    /**
     * Null credentials are never written, so this cannot clear a stored value; apply() updates the
     * in-memory preferences at once and writes the file in the background.
     */
    final void saveCredentials() {
        if(credentials!=null) {
            String json = gson.toJson(credentials);
            SharedPreferences preferences = appContext.getSharedPreferences("WFToken", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("WFToken", json);
            editor.apply(); // put the change into a cache
        }
    }

    private boolean isExpiringSoon() {
        AuthToken meldelixToken = getGameToken();
        AuthToken networkToken = getNetworkToken();
        long now = System.currentTimeMillis();
        // The margin is 24*3600*1000 = 86,400,000 ms, one day; a token expiring 23 hours from now
        // already counts as expiring, and a missing token always does.
        boolean expiring = meldelixToken==null || ( meldelixToken.getExpiryDate().getTime() - now < 24*3600*1000);
        expiring = expiring || networkToken==null || ( networkToken.getExpiryDate().getTime() - now < 24*3600*1000);
        return expiring;
    }


    List<TokenCallback> pendingCallbacks = new ArrayList<TokenCallback>();
    boolean refreshing;

    private static Context appContext;
    WFCredentials credentials;
    Gson gson;

    // Accessors to the token storage
    public String getAccountId() {
        return credentials!=null ? credentials.getAccountId() : null;
    }
    public AuthToken getGameToken() {
        return credentials!=null ? credentials.getGameToken() : null;
    }
    public AuthToken getNetworkToken() {
        return credentials!=null ? credentials.getNetworkToken() : null;
    }

}
