package com.meldelix.hanging;

/**
 * Class responsible for responding to the upgrade process.
 */
class UpgradeDatabaseListener implements DatabaseCallbacks {
    final LegacyDatabaseUpgrader upgrader;

    /**
     * Sole constructor.
     * Save parameter argument.
     *
     * @param upgrader Legacy upgrade object.
     */
    UpgradeDatabaseListener(final LegacyDatabaseUpgrader upgrader) {
        this.upgrader = upgrader;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUpgrade(final int oldVersion, final int newVersion) {
        // Only a version-1 file lacks the columns the migration reads. Other versions need no
        // work.
        if (oldVersion == 1) {
            LegacyDatabaseUpgrader.addMissingColumns();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onOpen() {
    }
}
