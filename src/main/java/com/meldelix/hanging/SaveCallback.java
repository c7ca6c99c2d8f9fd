/*
 * Reports the outcome of saving customization. Success sets the activity result to OK and then
 * notifies the fragment that it has completed. Failure shows a save-failed alert with retry and
 * cancel buttons under the saving-failed dialog id.
 */
package com.meldelix.hanging;

import android.app.Activity;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class SaveCallback implements ResultCallback4 {
    final CustomizeStoreFragment owner;

    SaveCallback(CustomizeStoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Object result) {
        Void typedResult = (Void)result;
        handleSaved(typedResult);
    }

    @Override
    public void onError(ErrorCode code, String message) {
        WFNewAlertDialogFragment.Builder dialogBuilder = new WFNewAlertDialogFragment.Builder(
                owner.getContext(), HangingDialogId.HangingCustomizeFragment_SavingFailed.getId());
        dialogBuilder.setTitle(R.string.txt_save_failed_title);
        dialogBuilder.setMessage(R.string.txt_save_failed_message);
        dialogBuilder.setPositiveText(R.string.btn_retry);
        dialogBuilder.setNegativeText(R.string.btn_cancel);
        owner.showDialog(dialogBuilder.build());
    }

    public void handleSaved(Void v) {
        // The result is set before notifyCompleted, so it is in place by the time completion is
        // handled.
        owner.getActivity().setResult(Activity.RESULT_OK);
        owner.notifyCompleted();
    }
}
