package com.meldelix.hanging;

public interface PatchListener
{
	/**
	 * Called when current status changes.
	 * Once we get to PatchStatus.Completed, there will be no further status updates
	 */
	void onStatusChanged(PatchStatus status);

	/**
	 * Called once we have calculated the list of pending assets to fetch/patch
	 */
	void onPendingTotal(int total, long totalBytes);

	/**
	 * Called once we make progress on the current update process
	 */
	void onProgress(int done);
}
