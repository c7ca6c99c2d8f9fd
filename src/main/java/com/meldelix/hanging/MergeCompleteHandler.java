package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * The account merge has ended. On success the player is told and the merged account's games are
 * loaded and refreshed from the server; a time-out offers the merge failure dialog.
 */
class MergeCompleteHandler implements ResultCallback4<WFUser> {
    final GameListFragment fragment;

    MergeCompleteHandler(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(WFUser user) {
        fragment.dismissDialog(TextKey.GameListFragment_Merging.ordinal());
        fragment.showDialog(WFNewAlertDialogFragment.newInstance(fragment.getActivity(),
                TextKey.GameListFragment_MergeSuccess.ordinal(),
                fragment.getString(StringResourceIds.txt_merge_success_title),
                fragment.getString(StringResourceIds.txt_merge_success_msg)));
        fragment.reloadGames(true);
        fragment.refreshIfStale(true);
    }

    @Override
    public void onError(ErrorCode errorCode, String message) {
        fragment.dismissDialog(TextKey.GameListFragment_Merging.ordinal());
        if (errorCode == ErrorCode.MergingAccountsTimedOut) {
            fragment.showMergeFailure();
        } else {
            fragment.showErrorDialog(fragment.getString(StringResourceIds.error_code_unexpected_server_failure), message);
        }
    }
}
