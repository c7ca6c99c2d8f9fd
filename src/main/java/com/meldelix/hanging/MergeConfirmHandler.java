/*
 * Handles the server's answer to a confirmed account merge. Success swaps the progress dialog for
 * the merging dialog and starts the session call reported to MergeCompleteHandler; failure closes
 * the progress dialog and shows the server's message.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * The server accepted the confirmed merge: the merge itself runs behind the merging dialog and
 * MergeCompleteHandler reports its end.
 */
class MergeConfirmHandler implements ResultCallback4<Boolean> {
    final GameListFragment fragment;

    MergeConfirmHandler(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Boolean result) {
        // The progress dialog is closed first so the two dialogs never show together; the merging
        // dialog's id must match the one MergeCompleteHandler dismisses.
        fragment.dismissDialog(TextKey.GameListFragment_Progress.ordinal());
        fragment.showDialog(WFNewAlertDialogFragment.newProgressDialog(fragment.getActivity(),
                TextKey.GameListFragment_Merging.ordinal(),
                fragment.getString(StringResourceIds.txt_merging_accounts)));
        ServiceLocator2.getSessionManager().resetPassword(new MergeCompleteHandler(fragment));
    }

    @Override
    public void onError(ErrorCode errorCode, String message) {
        fragment.dismissDialog(TextKey.GameListFragment_Progress.ordinal());
        fragment.showErrorDialog(fragment.getString(StringResourceIds.error_code_unexpected_server_failure), message);
    }
}
