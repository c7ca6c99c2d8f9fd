/*
 * Adapts an Action to Transaction for background work: perform calls execute, and
 * DataStoreImpl.runTransaction starts it on the executor thread.
 */
package com.meldelix.hanging;

class TransactionTask extends Transaction {

    final DataStoreImpl store;
    final Action transaction;

    TransactionTask(DataStoreImpl store, Action transaction) {
        this.store = store;
        this.transaction = transaction;
    }

    @Override
    public void perform() {
        transaction.execute();
    }
}
