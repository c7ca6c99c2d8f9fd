/*
 * Runs doInBackground on an executor through BackgroundTaskRunnable, then publishResult wraps the
 * result in PostResultRunnable2 and posts it to the main thread via ThreadHelper for
 * onPostExecute.
 */
package com.meldelix.hanging;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public abstract class BackgroundTask<Params, Result> {
	private static String TAG = BackgroundTask.class.getSimpleName();
	private Future<?> task;
	
	public void execute(Params... params) {
		execute(ThreadHelper.obtainSingleThreadExecutor(), params);
	}
	
	public void executeSerially(Params... params) {
		execute(ThreadHelper.obtainFixedThreadPool(), params);
	}

	public void execute(ExecutorService executor, Params... params) {
		// A task starts at most once: after the first submit, task is non-null and later calls do
		// nothing, as does a null executor.
		if(task == null && executor != null) {
			task = executor.submit(new BackgroundTaskRunnable(this, params));
		}
	}

	protected abstract Result doInBackground(Params... params);
	
	protected void onPostExecute(Result result) {
	}
	
	void publishResult(Result result) {
		ThreadHelper.postToMainThread(new PostResultRunnable2(this, result));
	}
}
