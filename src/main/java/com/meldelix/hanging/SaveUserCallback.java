/*
 * Handles the outcome of saving the user. Success dismisses the saving dialog and closes the
 * fragment. Failure dismisses that dialog and shows an error dialog carrying the returned message.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

class SaveUserCallback implements ResultCallback4<WFUser> {

    final UserAccountSettingsFragment fragment;

    SaveUserCallback(final UserAccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(final WFUser wfUser) {
        onUserSaved(wfUser);
    }

    public void onUserSaved(WFUser user) {
        fragment.dismissDialog(TextKey.UserAccountSettingsFragment_Saving.ordinal());
        fragment.close();
    }

    @Override
    public void onError(ErrorCode code, String message) {
        fragment.dismissDialog(TextKey.UserAccountSettingsFragment_Saving.ordinal());
        // Only ValidationError gets the validation title; every other code uses the generic title,
        // with the same message.
        if (code == ErrorCode.ValidationError) {
            fragment.showError(fragment.getString(StringResourceIds.txt_validation_error), message);
        }
        else {
            fragment.showError(fragment.getString(StringResourceIds.txt_oops), message);
        }
    }
}
