/*
 * Callback that receives a list of WFUser accounts and either starts the merge at once or asks the
 * user to confirm it. With two or more users it builds a yes/no dialog naming the first two
 * accounts. Errors close the progress dialog and show an error titled with txt_oops.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;

import java.util.List;

public class MergeConfirmCallback implements ResultCallback4 {

    final CreateGamesFragment fragment;

    public MergeConfirmCallback(CreateGamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object result) {
        // Unchecked cast: the result must be a List of WFUser, or showMergeConfirm fails when it
        // reads the elements.
        showMergeConfirm((List) result);
    }

    @Override
    public void onError(ErrorCode error, String description) {
        fragment.dismissDialog(TextKey.CreateGamesFragment_Progress.ordinal());
        CreateGamesFragment target = this.fragment;
        String title = this.fragment.getString(StringResourceIds.txt_oops);
        CreateGamesFragment.showError(target, title, description);
    }

    public void showMergeConfirm(List<WFUser> users) {
        fragment.dismissDialog(TextKey.CreateGamesFragment_Progress.ordinal());
        // Zero or one user, e.g. an empty list, skips confirmation and calls accessStartMerge with
        // two nulls.
        if (users.size() < 2) {
            CreateGamesFragment.accessStartMerge(this.fragment, null, null);
        } else {
            // Fills the format string as email, name, email, name from users 0 and 1; with three
            // users the third is left out.
            String message = String.format(this.fragment.getString(StringResourceIds.txt_merge_confirmation_text),
                    (users.get(0)).getEmailAddress(), (users.get(0)).getName(), (users.get(1)).getEmailAddress(), (users.get(1)).getName());
            // Stored on the fragment first and read back for the dialog, so both hold the same
            // text.
            CreateGamesFragment.setMergeMessage(this.fragment, message);
            WFNewAlertDialogFragment.Builder fragmentBuilder = new WFNewAlertDialogFragment.Builder(this.fragment.getContext(), TextKey.CreateGamesFragment_MergeConfirm.ordinal());
            fragmentBuilder.setTitle(this.fragment.getString(StringResourceIds.txt_confirm_merge));
            fragmentBuilder.setMessage(CreateGamesFragment.getMergeMessage(this.fragment));
            fragmentBuilder.setNegativeText(this.fragment.getString(StringResourceIds.txt_no));
            fragmentBuilder.setPositiveText(this.fragment.getString(StringResourceIds.txt_yes));
            WFNewAlertDialogFragment fragment = fragmentBuilder.build();
            this.fragment.showDialog(fragment);
        }
    }

}
