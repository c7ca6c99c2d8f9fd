package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x's FacebookException (not Facebook's code): the unchecked
 * error the sign-in stand-in, its requests and its dialogs report.
 */
public class FacebookException extends RuntimeException {

    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }

    public FacebookException(Throwable cause) {
        super(cause);
    }
}
