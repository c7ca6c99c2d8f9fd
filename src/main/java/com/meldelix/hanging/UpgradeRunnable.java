/*
 * Runs the legacy migration on the worker thread started by the upgrader's beginUpgrade, calling
 * the upgrader's steps in a fixed order: check for an authenticated legacy user, save users,
 * migrate games, moves and chat for the active game IDs, replay each game, then save timestamps
 * and preferences. When Facebook is logged in, completion is handed to the upgrader's sync
 * listener through its shared context and gameIds fields. Otherwise the callback completes here.
 * Any exception clears the migrated data and reports an error, and every path marks the upgrade
 * completed.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUserPreferences;

import java.util.Date;
import java.util.Set;

/**
 * Class to hold 4.5 upgrade logic.
 */
class UpgradeRunnable implements Runnable {

    final LegacyDatabaseUpgrader upgrader;
    final Context context;

    /**
     * Sole constructor.
     * Save parameter arguments.
     *
     * @param upgrader Legacy upgrade object.
     * @param context Android context.
     */
    UpgradeRunnable(final LegacyDatabaseUpgrader upgrader, final Context context) {
        this.upgrader = upgrader;
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        try {
            // With no authenticated legacy user, the upgrade is marked done and the callback is
            // completed and cleared.
            if (!upgrader.upgradeIfNeeded(context)) {
                LegacyDatabaseUpgrader.markUpgradeCompleted();
                if (upgrader.callback != null) {
                    upgrader.callback.onComplete(null);
                }
                upgrader.callback = null;
                return;
            }

            // The data-store login is cleared before legacy users are saved, and the isLoggedIn
            // check below aborts through the catch block unless saving a migrated user produced a
            // session.
            ServiceLocator2.getDataStore().logout();
            upgrader.loadUsers();
            if (!ServiceLocator2.getSessionManager().isLoggedIn()) {
                throw new IllegalStateException("No current user detected after upgrade.");
            }
            ServiceLocator2.getHangmanApi().setUser(ServiceLocator2.getSessionManager().getCurrentUser());

            final Set<Long> legacyGameIds = upgrader.collectActiveGameIds();
            // These three values are the largest positive server IDs that migrateGames,
            // migrateMoves and migrateChatMessages return, or 0 when no row qualified.
            final long lastGameUpdatedAt = upgrader.migrateGames(legacyGameIds);
            final long lastMoveCreatedAt = upgrader.migrateMoves(legacyGameIds);
            final long lastChatCreatedAt =
                    upgrader.migrateChatMessages(legacyGameIds, ServiceLocator2.getSessionManager().getCurrentUser().getUserId());
            ServiceLocator2.getDataStore().setGamesViewed(legacyGameIds);

            // Replay comes after the moves are saved because loadGame rebuilds each game from
            // moves read back from the data store.
            for (final Long gameId : legacyGameIds) {
                final Game game = upgrader.loadGame(context, gameId);
                if (game != null) {
                    LegacyDatabaseUpgrader.replayLegacyGame(context, game);
                }
            }

            // The game value is used as milliseconds, so an ID of 12345 becomes Date(12345).
            ServiceLocator2.getDataStore().saveUserTimestamps(new Date(lastGameUpdatedAt), lastChatCreatedAt, lastMoveCreatedAt);
            LegacyDatabaseUpgrader.migratePreferences(context);
            final WFUserPreferences prefs = ServiceLocator2.getSessionManager().getPreferences();
            prefs.setFirstTimeSyncCompleted(true);
            prefs.setFirstTimeUserExperienceCompleted(true);

            // The callback is left set here, so isUpgradeRunning stays true until
            // UpgradeSyncListener replays the games again and clears the callback.
            if (ServiceLocator.getFacebookFacade().isLoggedIn()) {
                upgrader.context = context;
                upgrader.gameIds = legacyGameIds;
                ServiceLocator.getFacebookFacade().addListener(context, upgrader.syncListener);
            } else {
                LegacyDatabaseUpgrader.markUpgradeCompleted();
                if (upgrader.callback != null) {
                    upgrader.callback.onComplete(null);
                    upgrader.callback = null;
                }
            }
        } catch (final Exception ex) {
            // The failure path also marks the upgrade completed, so the legacy database is not
            // checked again on a later start.
            ServiceLocator2.getDataStore().clearGameTables();
            ServiceLocator2.getHangmanApi().clearUser();
            ServiceLocator2.getHangmanApi().disableSandbox();
            LegacyDatabaseUpgrader.markUpgradeCompleted();
            if (upgrader.callback != null) {
                upgrader.callback.onError(ErrorCode.UnexpectedFailure, ex.getLocalizedMessage());
                upgrader.callback = null;
            }
        } finally {
            // This runs on every path, including the early return, so only callback can keep the
            // upgrade reported as running.
            upgrader.upgradeThread = null;
        }
    }
}
