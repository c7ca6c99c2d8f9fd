/*
 * Receives the result of the account-merge request started by MergeAccountsCallback2 and reaches
 * the fragment through it. Both outcomes first close the Merging progress dialog, using the same
 * key the merge step showed it with. Success then shows a MergeSuccess alert. A timed-out merge
 * shows the merge failure view, and any other error shows a generic server-failure dialog with the
 * message.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class MergeUserCallback implements ResultCallback4<WFUser> {

    final MergeAccountsCallback2 merge;

    /**
     * Instantiates a new Merge user callback.
     *
     * @param merge the merge
     */
    MergeUserCallback(MergeAccountsCallback2 merge) {
        this.merge = merge;
    }

    @Override
    public void onComplete(WFUser user) {
        onMergeComplete(user);
    }

    @Override
    public void onError(ErrorCode errorCode, String
            errorMessage) {
        merge.fragment.dismissDialog(TextKey.GameListFragment_Merging.ordinal());
        // Only MergingAccountsTimedOut gets the merge failure view; every other code, including
        // unknown ones, falls to the generic dialog.
        if (errorCode == ErrorCode.MergingAccountsTimedOut) {
            merge.fragment.showMergeFailure();
        } else {
            merge.fragment.showErrorDialog(merge.fragment.getString(StringResourceIds.error_code_unexpected_server_failure), errorMessage);
        }
    }

    /**
     * On merge complete.
     *
     * @param user the user
     */
    public void onMergeComplete(WFUser user) {
        merge.fragment.dismissDialog(TextKey.GameListFragment_Merging.ordinal());
        // The user passed in is not read; success is shown from string resources alone.
        merge.fragment.showDialog(WFNewAlertDialogFragment.newInstance(merge.fragment.getContext(),
                TextKey.GameListFragment_MergeSuccess.ordinal(),
                merge.fragment.getString(StringResourceIds.txt_merge_success_title),
                merge.fragment.getString(StringResourceIds.txt_merge_success_msg)));
    }

}
