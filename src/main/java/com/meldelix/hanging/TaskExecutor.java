package com.meldelix.hanging;

import android.content.Context;
import android.util.SparseArray;

/**
 * Executes a NetworkTask object in a background thread and notifies the main thread when the Task has finished executing.
 * 
 */
public class TaskExecutor {

	private static int nextId = 0;
	/**
	 * Synchronized so IDs stay unique across threads. They start at 0.
	 */
	private static synchronized int allocateId() {
		return nextId++;
	}

	private static SparseArray<TaskExecutor> runningTasks = new SparseArray<TaskExecutor>();

	private static synchronized void register(TaskExecutor executor) {
		runningTasks.put(executor.getId(), executor);
	}

	private static synchronized void unregister(TaskExecutor executor) {
		runningTasks.remove(executor.getId());
	}

	protected Context context = null;
	protected NetworkTask<?> task = null;
	protected int id;

	/**
	 * Creates an executor that runs the given NetworkTask.
	 * @param context Its application context is kept by the executor.
	 * @param task The NetworkTask to be run.
	 */
	public TaskExecutor(Context context, NetworkTask<?> task) {
		// The context must not be null; only its application context is kept.
		this.context = context.getApplicationContext();
		this.task = task;
		id = allocateId();
	}

	/**
	 * Returns the ID allocated to this executor.
	 * @return A unique ID.
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * Runs on the background thread, so the executor is registered here rather than in start().
	 */
	protected void runInBackground() {
		register(this);
		Thread.currentThread().setName(task.getClass().getName());
		task.execute();
		task.onPostExecute();
	}

	protected void preExecute() {
		task.onPreExecute();
	}

	protected void finish() {
		task.onCleanup();
		unregister(this);
	}

	/**
	 * onPreExecute runs on the calling thread, execute and onPostExecute on a new thread, and
	 * onCleanup later on the main thread.
	 */
	public void start() {
		preExecute();

		new Thread(new BackgroundRunnable(this)).start();
	}
}
