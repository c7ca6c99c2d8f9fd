package com.meldelix.hanging;

class ShowLoginErrorRunnable2 implements Runnable {

    final FacebookLoginCallback callback;

    final ErrorCode error;

    final String message;

    /**
     * Instantiates a new Show login error runnable.
     *
     * @param callback the callback
     * @param error    the error
     * @param message  the message
     */
    ShowLoginErrorRunnable2(FacebookLoginCallback callback, ErrorCode error, String message) {
        this.callback = callback;
        this.error = error;
        this.message = message;
    }

    /**
     * Shows the account merge prompt or the error message.
     */
    @Override
    public void run() {
        // The merge prompt requires both FacebookAlreadyAttached and the "account-merge"
        // preference. Every other case shows the generic message.
        if (error == ErrorCode.FacebookAlreadyAttached && ServiceLocator.getFeatureStore().isFeatureEnabled("account-merge")) {
            callback.parent.listener.fragment.showMergeRequest();
        } else {
            callback.parent.listener.fragment.showErrorDialog(callback.parent.listener.fragment.getString(StringResourceIds.txt_oops), message);
        }
    }
}
