package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

/**
 * The two accounts found for a merge request. With both, the player is asked to confirm the
 * merge; with fewer there is nothing to merge and the session is loaded again.
 */
class MergeVerificationHandler implements ResultCallback4<List<WFUser>> {
    final GameListFragment fragment;

    MergeVerificationHandler(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(List<WFUser> users) {
        fragment.dismissDialog(TextKey.GameListFragment_Progress.ordinal());
        if (users == null || users.size() < 2) {
            fragment.requestMerge(null, null);
        } else {
            // Only the first two accounts are shown: e-mail and name of each.
            fragment.mergeMessage = String.format(fragment.getString(StringResourceIds.txt_merge_confirmation_text),
                    users.get(0).getEmailAddress(), users.get(0).getName(),
                    users.get(1).getEmailAddress(), users.get(1).getName());
            fragment.showMergeConfirm();
        }
    }

    @Override
    public void onError(ErrorCode errorCode, String message) {
        fragment.dismissDialog(TextKey.GameListFragment_Progress.ordinal());
        fragment.showErrorDialog(fragment.getString(StringResourceIds.txt_oops), message);
    }
}
