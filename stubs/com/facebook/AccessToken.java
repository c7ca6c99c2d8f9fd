package com.facebook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3.x's AccessToken (not Facebook's code): a token string with its
 * expiry and the permissions granted with it.
 */
public final class AccessToken {

    private final String token;
    private final Date expires;
    private final Date lastRefresh;
    private final List<String> permissions;

    AccessToken(String token, Date expires, Date lastRefresh, List<String> permissions) {
        this.token = token;
        this.expires = expires;
        this.lastRefresh = lastRefresh != null ? lastRefresh : new Date();
        this.permissions = permissions != null
                ? Collections.unmodifiableList(new ArrayList<String>(permissions))
                : Collections.<String>emptyList();
    }

    /**
     * Wraps a token obtained elsewhere. A null expiration means it does not expire. The source is
     * not kept (the callers pass null).
     */
    public static AccessToken createFromExistingAccessToken(String accessToken, Date expirationTime,
            Date lastRefreshTime, Object accessTokenSource, List<String> permissions) {
        if (accessToken == null || accessToken.length() == 0) {
            throw new FacebookException("An access token is required");
        }
        return new AccessToken(accessToken, expirationTime, lastRefreshTime, permissions);
    }

    public String getToken() {
        return token;
    }

    public Date getExpires() {
        return expires;
    }

    Date getLastRefresh() {
        return lastRefresh;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    boolean isExpired() {
        return expires != null && expires.getTime() <= System.currentTimeMillis();
    }

    AccessToken withPermissions(List<String> newPermissions) {
        return new AccessToken(token, expires, new Date(), newPermissions);
    }
}
