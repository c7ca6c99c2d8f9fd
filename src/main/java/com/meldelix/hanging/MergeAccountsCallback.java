/*
 * Callback for the first merge step. On success it swaps the progress dialog for a merging dialog
 * and starts resetPassword with a MergeSuccessCallback. On error it closes the progress dialog and
 * shows a server failure title with the given description. The merging dialog is keyed by the
 * CreateGamesFragment_Merging ordinal, which MergeSuccessCallback later dismisses.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;

public class MergeAccountsCallback implements ResultCallback4 {

    final CreateGamesFragment fragment;
    
    public MergeAccountsCallback(CreateGamesFragment createGamesFragment) {
        fragment = createGamesFragment;
    }

    public void onComplete(Object result) {
        // The result must be a Boolean, or the cast throws.
        showMergingDialog((Boolean) result);
    }
    
    public void onError(ErrorCode errorCode, String description) {
        fragment.dismissDialog(TextKey.CreateGamesFragment_Progress.ordinal());
        CreateGamesFragment target = fragment;
        String title = fragment.getString(StringResourceIds.error_code_unexpected_server_failure);
        CreateGamesFragment.showError(target, title, description);
    }

    public void showMergingDialog(Boolean success) {
        fragment.dismissDialog(TextKey.CreateGamesFragment_Progress.ordinal());
        fragment.showDialog(WFNewAlertDialogFragment.newProgressDialog(
                this.fragment.getContext(), TextKey.CreateGamesFragment_Merging.ordinal(),
                this.fragment.getString(StringResourceIds.txt_merging_accounts)));
        ServiceLocator2.getSessionManager().resetPassword(new MergeSuccessCallback(this));
    }

}
