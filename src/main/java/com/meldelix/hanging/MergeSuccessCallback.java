/*
 * Callback for the resetPassword call started by MergeAccountsCallback; it reaches the fragment
 * through that parent. Both outcomes first close the merging dialog. Success shows a dialog keyed
 * by the CreateGamesFragment_MergeSuccess ordinal, with a title, a message and an OK button.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;

class MergeSuccessCallback implements ResultCallback4 {

    final MergeAccountsCallback parent;

    MergeSuccessCallback(MergeAccountsCallback mergeAccountsCallback) {
        this.parent = mergeAccountsCallback;
    }

    @Override
    public void onComplete(Object result) {
        // The result must be a WFUser for this cast to succeed.
        showMergeSuccess((WFUser) result);
    }

    @Override
    public void onError(ErrorCode errorCode, String description) {
        parent.fragment.dismissDialog(TextKey.CreateGamesFragment_Merging.ordinal());
        // A timeout skips the error dialog and restarts the merge without secret or token; every
        // other code shows the server failure message with the given description.
        if (errorCode == ErrorCode.MergingAccountsTimedOut) {
            CreateGamesFragment.accessStartMerge(parent.fragment, null, null);
        } else {
            CreateGamesFragment.showError(this.parent.fragment, this.parent.fragment.getString(StringResourceIds.error_code_unexpected_server_failure), description);
        }
    }

    public void showMergeSuccess(WFUser user) {
        // Dismisses by the same Merging ordinal that MergeAccountsCallback used to show the
        // dialog, so the two must stay in step.
        this.parent.fragment.dismissDialog(TextKey.CreateGamesFragment_Merging.ordinal());
        WFNewAlertDialogFragment.Builder fragmentBuilder = new WFNewAlertDialogFragment.Builder(this.parent.fragment.getContext(), TextKey.CreateGamesFragment_MergeSuccess.ordinal());
        fragmentBuilder.setTitle(this.parent.fragment.getString(StringResourceIds.txt_merge_success_title));
        fragmentBuilder.setMessage(this.parent.fragment.getString(StringResourceIds.txt_merge_success_msg));
        // Passes the resource id itself rather than a resolved string, unlike the title and
        // message.
        fragmentBuilder.setPositiveText(StringResourceIds.btn_ok);
        WFNewAlertDialogFragment fragment = fragmentBuilder.build();
        this.parent.fragment.showDialog(fragment);
    }

}
