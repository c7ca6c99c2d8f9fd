package com.meldelix.hanging;

/**
 * Class to perform a series of operations in a single database transaction.
 * 
 */
public abstract class Transaction {

    private static final String TAG = Transaction.class.getSimpleName();

    /**
     * Runs the transaction in a database. 
     *
     * @param databaseManager DatabaseManager instance to use when running the transaction.
     */
    public void runInTransaction(DatabaseManager databaseManager) {
        // Holds the manager's own lock, so other threads wait for the whole of perform().
        synchronized (databaseManager) {
            try {
                databaseManager.beginTransaction();
                perform();
                // A write inside perform() that fails ends its nested transaction unmarked, so the
                // whole batch still rolls back.
                databaseManager.setTransactionSuccessful();
            }
            catch (Exception e) {
                // do not commit
                if (e instanceof RuntimeException) throw (RuntimeException) e;
                throw new RuntimeException(e);
            } finally {
                // Exceptions from perform() are passed on to the caller, so a rollback is not
                // mistaken for a commit.
                databaseManager.endTransaction();
            }
        }
    }

    /**
     * Perform the actual transaction. 
     *
     * Note: Do not begin nor end a transaction while performing. It is already
     * in transaction and setTransationSuccessful will be called for you upon completion.
     */
    public abstract void perform();
      
}
