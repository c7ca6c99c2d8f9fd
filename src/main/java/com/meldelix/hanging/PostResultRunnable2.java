/*
 * Carries a finished task's result to the main thread, where run passes it to the owner's
 * onPostExecute.
 */
package com.meldelix.hanging;

class PostResultRunnable2 implements Runnable {
	
	final BackgroundTask owner;
	final Object result;
	
	PostResultRunnable2(BackgroundTask owner, Object result) {
		this.owner = owner;
		this.result = result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		owner.onPostExecute(result);	
	}
}
