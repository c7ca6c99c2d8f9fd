/*
 * Finishes an upgrade that UpgradeRunnable left pending on a Facebook session, using the context
 * and gameIds it stored on the upgrader. An opened session enables the sandbox, replays the stored
 * games, clears the shared state and completes the callback. A closed session or a logout clears
 * the migrated data and user and reports an error. Both outcomes mark the upgrade completed.
 */
package com.meldelix.hanging;

class UpgradeSyncListener implements LoginCallback {
    final LegacyDatabaseUpgrader upgrader;

    /**
     * Sole constructor.
     * Save parameter argument.
     *
     * @param upgrader Legacy upgrade object.
     */
    UpgradeSyncListener(final LegacyDatabaseUpgrader upgrader) {
        this.upgrader = upgrader;
    }

    /**
     * The callback is nulled after it is invoked, so a later session event on this listener does
     * not report a second result.
     */
    private void finishSync(final boolean failed) {
        LegacyDatabaseUpgrader.markUpgradeCompleted();
        if (failed) {
            ServiceLocator2.getDataStore().clearGameTables();
            ServiceLocator2.getHangmanApi().clearUser();
            ServiceLocator2.getHangmanApi().disableSandbox();
            if (upgrader.callback != null) {
                upgrader.callback.onError(ErrorCode.UnexpectedFailure, "Unexpected failure");
                upgrader.callback = null;
            }
        } else {
            // Both fields must be set, and UpgradeRunnable sets both just before adding this
            // listener.
            if (upgrader.gameIds != null && upgrader.context != null) {
                for (final Long gameId : upgrader.gameIds) {
                    final Game game = upgrader.loadGame(upgrader.context, gameId);
                    if (game != null) {
                        LegacyDatabaseUpgrader.replayLegacyGame(upgrader.context, game);
                    }
                }
            }
            upgrader.context = null;
            upgrader.gameIds = null;
            if (upgrader.callback != null) {
                upgrader.callback.onComplete(null);
                upgrader.callback = null;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoginCompleted() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSessionOpened() {
        // The sandbox is switched on before finishSync, so it is on for the whole replay.
        ServiceLocator2.getHangmanApi().setSandbox(true);
        finishSync(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSessionClosed() {
        finishSync(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLogoutCompleted() {
        finishSync(true);
    }
}
