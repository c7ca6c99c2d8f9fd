package com.meldelix.hanging;

/**
 * Forwards database lifecycle callbacks to the data store, which creates, upgrades and closes its tables.
 */
public class ProgressReporter implements DatabaseCallbacks {

    private String token;

    public ProgressReporter(String token) {

        this.token = token;
    }

    @Override
    public void onCreate() {
        createTables();
    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion) {
        if ((oldVersion < newVersion) && (newVersion == 100)) {
            closeTables();
            createTables();
        }
        else {
            upgradeTables(oldVersion, newVersion);
        }
    }

    @Override
    public void onOpen() {
    }

    /**
     * The store is looked up on each call rather than held.
     */
    protected void upgradeTables(int oldVersion, int newVersion) {
        DataStore store = ServiceLocator2.getDataStore();
        store.upgradeTables(oldVersion, newVersion);
    }

    protected void createTables() {
        DataStore store = ServiceLocator2.getDataStore();
        store.createTables();
    }

    protected void closeTables() {
        DataStore store = ServiceLocator2.getDataStore();
        store.closeTables();
    }
}
