/*
 * Success/failure callback extended with a separate cancellation notice.
 */
package com.meldelix.hanging;

public interface CancellableCallback extends ResultCallback2
{
	void onCancelled();
}
