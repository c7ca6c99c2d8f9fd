/*
 * Cancellable success/failure callback that also receives a Bundle result.
 */
package com.meldelix.hanging;

import android.os.Bundle;

public interface BundleCallback extends CancellableCallback
{
	void onBundleReceived(Bundle bundle);
}
