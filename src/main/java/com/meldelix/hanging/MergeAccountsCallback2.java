package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class MergeAccountsCallback2 implements ResultCallback4<Boolean> {

    final GameListFragment fragment;

    /**
     * Instantiates a new Merge accounts callback.
     *
     * @param fragment the fragment
     */
    MergeAccountsCallback2(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Boolean flag) {
        onMergeRequested(flag);
    }

    @Override
    public void onError(ErrorCode errorCode, String
            errorMessage) {
        fragment.dismissDialog(TextKey.GameListFragment_Progress.ordinal());
        // Errors use the server-failure text, not txt_oops.
        fragment.showErrorDialog(fragment.getString(StringResourceIds.error_code_unexpected_server_failure), errorMessage);
    }

    /**
     * On merge requested.
     *
     * @param flag the flag
     */
    public void onMergeRequested(Boolean flag) {
        fragment.dismissDialog(TextKey.GameListFragment_Progress.ordinal());
        // The progress dialog's id is the GameListFragment_Merging ordinal. MergeUserCallback
        // passes that same key to dismissDialog on both outcomes.
        fragment.showDialog(WFNewAlertDialogFragment.newProgressDialog(fragment.getContext(),
                TextKey.GameListFragment_Merging.ordinal(),
                fragment.getString(StringResourceIds.txt_merging_accounts)));

        // The merge starts only after the dialog is shown.
        ServiceLocator2.getSessionManager().resetPassword(new MergeUserCallback(this));
    }

}
