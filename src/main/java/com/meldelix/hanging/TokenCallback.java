/*
 * Result of AuthManager.requestToken: either the current credentials, or an error code and a
 * message.
 */
package com.meldelix.hanging;

public interface TokenCallback {
    void onTokenReceived(WFCredentials credentials);
    void onTokenError(ErrorCode2 errorCode, String message);
}
