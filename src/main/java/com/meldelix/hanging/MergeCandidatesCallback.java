package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class MergeCandidatesCallback implements ResultCallback4<List<WFUser>> {

    final GameListFragment fragment;

    /**
     * Instantiates a new Merge candidates callback.
     *
     * @param fragment the fragment
     */
    MergeCandidatesCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(List<WFUser> candidates) {
        onCandidatesLoaded(candidates);
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        fragment.dismissDialog(TextKey.GameListFragment_Progress.ordinal());
        fragment.showErrorDialog(fragment.getString(StringResourceIds.txt_oops), errorMessage);
    }

    /**
     * On candidates loaded.
     *
     * @param candidates the candidates
     */
    public void onCandidatesLoaded(
            List<WFUser> candidates) {
        fragment.dismissDialog(TextKey.GameListFragment_Progress.ordinal());

        // A merge needs at least two accounts. Only the first two are used and any extras are
        // ignored.
        if (candidates.size() < 2) {
            fragment.showMergeFailure();
        } else {
            // The format string takes four arguments in this order: email, name, email, name. The
            // text is stored before showMergeConfirm runs.
            fragment.mergeMessage = String.format(fragment.getString(StringResourceIds.txt_merge_confirmation_text),
                    candidates.get(0).getEmailAddress(), candidates.get(0).getName(), candidates.get(1).getEmailAddress(),
                    candidates.get(1).getName());

            fragment.showMergeConfirm();
        }
    }

}
