package com.meldelix.hanging;

class BackgroundTaskRunnable implements Runnable {

	final BackgroundTask owner;
	final Object[] params;

	BackgroundTaskRunnable(BackgroundTask owner, Object[] params) {
		this.owner = owner;
		this.params = params;
	}

	@Override
	public void run() {
		// An exception from doInBackground gives onPostExecute a null result, as a failed load does.
		try {
			Object result = owner.doInBackground(params);
			owner.publishResult(result);
		} catch(Exception ex) {
			owner.publishResult(null);
		}
	}
}
