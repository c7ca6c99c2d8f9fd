/*
 * Handles postToTwitter from onDialogPositive. Both outcomes first dismiss the Progress dialog
 * opened there. Success shows the TwitterSuccess dialog; an error shows the unexpected-failure
 * dialog with the server message.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class TwitterPostCallback implements ResultCallback4<Void> {
    final AbstractGameFragment gameFragment;

    TwitterPostCallback(AbstractGameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onComplete(Void data) {
        this.onTwitterPosted(data);
    }

    @Override
    public void onError(ErrorCode error, String errorMessage) {
        gameFragment.dismissDialog(TextKey.WFGameFragment_Progress.ordinal());
        // An UnauthorizedTwitterAccess error logs the current user out of Twitter before the error
        // dialog is shown.
        if(error == ErrorCode.UnauthorizedTwitterAccess) {
            ServiceLocator2.getSessionManager().getCurrentUser().logoutOfTwitter();
        }
        gameFragment.showErrorDialog(gameFragment.getString(R.string.error_code_unexpected_failure), errorMessage);
    }

    /**
     * Only dismisses the progress dialog and shows the success titles; the Void result carries
     * nothing.
     */
    public void onTwitterPosted(Void v) {
        gameFragment.dismissDialog(TextKey.WFGameFragment_Progress.ordinal());
        gameFragment.showDialog(WFNewAlertDialogFragment.newInstance(gameFragment.getContext(), TextKey.WFGameFragment_TwitterSuccess.ordinal(),
                gameFragment.getString(R.string.txt_twitter_post_success_title), gameFragment.getString(R.string.txt_twitter_post_success_message)));
    }
}
