/*
 * Cancel-button handler for a GWFSyncView: it hides the soft keyboard using the password field's
 * window token, then reports onSyncCancel to the view's delegate.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meldelix.wfframework.ui.login.GWFSyncView;

public class SyncCancelClickListener implements View.OnClickListener {

    final GWFSyncView syncView;

    public SyncCancelClickListener(GWFSyncView sync) {
        syncView = sync;
    }

    @Override
    public void onClick(View v) {
        // With no delegate set, the click does nothing, not even closing the keyboard.
        if (GWFSyncView.peekDelegate(syncView) != null) {
            InputMethodManager imm = (InputMethodManager) syncView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(GWFSyncView.getPasswordField(syncView).getWindowToken(), 0);
            GWFSyncView.peekDelegate(syncView).onSyncCancel(syncView);
        }
    }

}
