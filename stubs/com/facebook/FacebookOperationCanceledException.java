package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x's FacebookOperationCanceledException (not Facebook's code):
 * reported when the user cancels a sign-in or a dialog (see StandInData, "login" and "dialogs").
 */
public class FacebookOperationCanceledException extends FacebookException {

    public FacebookOperationCanceledException() {
        super();
    }

    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
