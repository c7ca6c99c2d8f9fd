/*
 * Receives the submit and cancel actions raised by a GWFSyncView's buttons.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.login.GWFSyncView;

public interface SyncDelegate {

    public void onSyncSubmit(GWFSyncView view, String email, String password);
    public void onSyncCancel(GWFSyncView view);

}
