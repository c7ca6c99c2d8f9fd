/*
 * Performs a pending database reset on its own thread. Two config flags decide which reset runs.
 * For "DbReset", it first saves the user through the session manager, and ResetRetryCallback then
 * wipes the whole store. For "GameDbReset", it clears only the game tables. Each path clears its
 * own flag and reports completion.
 */
package com.meldelix.hanging;

class DbResetThread extends Thread
{
    final PromoDataManager manager;
    final ResultCallback4 callback;

    DbResetThread(PromoDataManager manager, ResultCallback4 callback)
    {
    	super();
    	this.manager = manager;
        this.callback = callback;
    }

    final void resetDatabase()
    {
        ServiceLocator2.getDataStore().clearDatabase();
        manager.reset();
        ServiceLocator.getNotificationService().cancelAll2(manager.getContext());
        ServiceLocator.getConfigStore().putBoolean("DbReset", false);
        callback.onComplete(null);
    }

    private void resetGameDatabase()
    {
        ServiceLocator2.getDataStore().clearGameTables();
        manager.reset();
        ServiceLocator.getNotificationService().cancelAll2(manager.getContext());
        ServiceLocator.getConfigStore().putBoolean("GameDbReset", false);
        callback.onComplete(null);
    }

    @Override
    public void run()
    {
        boolean flag = ServiceLocator.getConfigStore().getBoolean("GameDbReset", false);
        // When both flags are set, only the full reset runs, and GameDbReset stays set.
        if (ServiceLocator.getConfigStore().getBoolean("DbReset", false)) {
            ServiceLocator2.getSessionManager().saveUser(new ResetRetryCallback(this));
        } else if (flag) {
            resetGameDatabase();
        } else {
            // Reached only when neither flag is set.
            callback.onComplete(null);
        }
    }
}
