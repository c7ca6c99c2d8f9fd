/*
 * Click handler for a WFNewAlertDialogFragment button. It dismisses the dialog, takes the typed
 * text only when the builder enables input, and passes the builder's request code with that text
 * to onNegativeResult on the host activity.
 */
package com.meldelix.hanging;

import android.view.View;
import android.widget.TextView;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class NeutralInputClickListener implements View.OnClickListener {
    final WFNewAlertDialogFragment fragment;
    final TextView textView;

    public NeutralInputClickListener(WFNewAlertDialogFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the text is read, and the text still comes from the
        // TextView held here.
        fragment.dismiss();
        // Get the input
        String input = null;
        if (WFNewAlertDialogFragment.Builder.isInputEnabled(WFNewAlertDialogFragment.getBuilder(fragment))) {
            input = textView.getText().toString();
        }
        // Get the callback
        AlertDialogCallback callback = (AlertDialogCallback) fragment.getActivity();
        // The activity is cast without a check, so it must implement AlertDialogCallback. A null
        // activity skips the report, and input is null when input is disabled.
        if (callback != null) {
            callback.onNegativeResult(WFNewAlertDialogFragment.Builder.getRequestCode(WFNewAlertDialogFragment.getBuilder(fragment)), input);
        }
    }
}
