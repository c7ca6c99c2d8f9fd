package com.meldelix.hanging;

/**
 * Handles login/logout asynchronous callback events
 */
public interface LoginCallback extends SessionListener {

    /**
     * Also receives session open and close events.
     */
    void onLoginCompleted();
    void onLogoutCompleted();
}
