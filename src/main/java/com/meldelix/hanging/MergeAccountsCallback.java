package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;

/**
 * Drives the merge step by replacing the progress dialog with a merging dialog and then asking the
 * session manager to merge.
 */
public class MergeAccountsCallback implements ResultCallback4 {

    final CreateGamesFragment fragment;
    
    public MergeAccountsCallback(CreateGamesFragment createGamesFragment) {
        fragment = createGamesFragment;
    }

    /**
     * The result is cast to Boolean, so callers must pass one.
     */
    public void onComplete(Object result) {
        showMergingDialog((Boolean) result);
    }
    
    public void onError(ErrorCode errorCode, String description) {
        fragment.dismissDialog(HangmanTextKey.CreateGamesFragment_Progress.ordinal());
        CreateGamesFragment target = fragment;
        String title = fragment.getLocalizedString(StringResourceIds.error_code_unexpected_server_failure);
        CreateGamesFragment.showErrorDialog(target, title, description);
    }

    public void showMergingDialog(Boolean success) {
        fragment.dismissDialog(HangmanTextKey.CreateGamesFragment_Progress.ordinal());
        fragment.showDialog(WFNewAlertDialogFragment.newProgressDialog(
                this.fragment.getContext(), HangmanTextKey.CreateGamesFragment_Merging.ordinal(),
                this.fragment.getLocalizedString(StringResourceIds.txt_merging_accounts)));
        // MergeSuccessCallback handles the outcome and dismisses the merging dialog shown above.
        ServiceLocator2.getSessionManager().mergeAccounts(new MergeSuccessCallback(this));
    }

}
