/*
 * Receives the sync fragment's submitted email and password, or its cancellation.
 */
package com.meldelix.hanging;

public interface SyncFragmentListener extends BaseDelegate {

    void onSyncSubmit(SyncFragment fragment, String email, String password);

    void onSyncCancel(SyncFragment fragment);

}
