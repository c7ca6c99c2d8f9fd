/*
 * Submit-button handler for a GWFSyncView: when a delegate is set, it hides the keyboard, then
 * passes the current email and password field text to onSyncSubmit.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meldelix.wfframework.ui.login.GWFSyncView;

public class SyncSubmitClickListener implements View.OnClickListener {

    final GWFSyncView syncView;

    public SyncSubmitClickListener(GWFSyncView sync) {
        syncView = sync;
    }

    @Override
    public void onClick(View v) {
        if (GWFSyncView.peekDelegate(syncView) != null) {
            InputMethodManager imm = (InputMethodManager) syncView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(GWFSyncView.getPasswordField(syncView).getWindowToken(), 0);

            // Both fields are read at click time, after the keyboard is hidden, and converted to
            // plain strings before the call.
            GWFSyncView.peekDelegate(syncView).onSyncSubmit(syncView, GWFSyncView.getEmailField(syncView).getText().toString(), GWFSyncView.getPasswordField(syncView).getText().toString());
        }
    }

}
