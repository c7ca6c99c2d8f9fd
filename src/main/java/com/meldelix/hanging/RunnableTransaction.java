/*
 * Adapts a plain Runnable to Transaction for DataStoreImpl.runInTransaction; perform only calls
 * run.
 */
package com.meldelix.hanging;

class RunnableTransaction extends Transaction {

	final DataStoreImpl store;
	final Runnable runnable;

	RunnableTransaction(DataStoreImpl store, Runnable runnable) {
		this.store = store;
		this.runnable = runnable;
	}

	@Override
	public void perform() {
		runnable.run();
	}
}
