package com.meldelix.hanging;

import com.meldelix.wfframework.appmodel.sync.WFSyncService;

/**
 * Polls the game server at once, on a worker thread, the same way the sync service does for a
 * forced poll. The games it returns reach the list through onGameSetChanged.
 */
class StaleRefreshRunnable implements Runnable {
    final GameListFragment fragment;

    StaleRefreshRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Thread sync = new Thread(new Runnable() {
            @Override
            public void run() {
                ServiceLocator2.getGameManager().sync(PollReason.Force);
                WFSyncService.markSynced();
            }
        });
        sync.setName("WFSync");
        sync.start();
    }
}
