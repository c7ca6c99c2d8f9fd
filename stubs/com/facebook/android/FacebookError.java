package com.facebook.android;

/**
 * Stand-in for the old Facebook Android SDK's FacebookError (not Facebook's code): an unchecked
 * error of the Graph API. Nothing in the stand-in throws it; callers only catch it.
 */
public class FacebookError extends RuntimeException {

    public FacebookError(String message) {
        super(message);
    }
}
