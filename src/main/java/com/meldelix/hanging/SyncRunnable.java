/*
 * Runs a game sync of the type that WFSyncService reports for the given service, then marks the
 * sync as done.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.appmodel.sync.WFSyncService;

public class SyncRunnable implements Runnable {

    final WFSyncService service;


    public SyncRunnable(WFSyncService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ServiceLocator2.getGameManager().sync(WFSyncService.getSyncType(service));
        WFSyncService.markSynced();
    }
}
